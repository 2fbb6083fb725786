package app.policy;

import app.steps.BaseStep;
import app.steps.StepContext;

/**
 * Template for a step that either runs its own work or completes at once with Integer.MAX_VALUE;
 * subclasses supply both checks and the work.
 */
public abstract class GateStep extends BaseStep {

    // Performs the step only when it is eligible and not yet done; otherwise completes with Integer.MAX_VALUE.
    @Override
    protected final void process(StepContext context) {

        // Base processing always runs first, before either check, whatever they return.
        super.process(context);

        boolean finished = isDone(context);

        boolean permitted = isEligible(context);

        if (permitted && !finished) {

            performStep(context);

        } else {

            complete(
                    Integer.MAX_VALUE
            );
        }
    }

    protected abstract boolean isEligible(StepContext context);

    protected abstract boolean isDone(StepContext context);

    protected abstract void performStep(StepContext context);
}
