/*
 * Builds one combined pipeline of the leading, middle and trailing steps per host and returns that
 * same instance on every call.
 */
package app.policy;

import app.steps.BaseHost;
import app.steps.BaseStep;
import app.steps.StepCombiner;

public class GateHost extends BaseHost {

    private final BaseStep pipeline = StepCombiner.combine(new LeadingStep(), new MiddleStep(), new TrailingStep());

    @Override
    public BaseStep getPipeline() {
        return pipeline;
    }

}
