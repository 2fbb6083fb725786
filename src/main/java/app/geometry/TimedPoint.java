/*
 * Holds an immutable point with a millisecond time stamp and works out how fast movement was from
 * an earlier point.
 */
package app.geometry;

public class TimedPoint
{
    public final float x;
    public final float y;
    public final long timeMillis;

    public TimedPoint(final float x, final float y, final long timeMillis)
    {
        this.x = x;
        this.y = y;
        this.timeMillis = timeMillis;
    }

    private float distanceTo(final TimedPoint startTimedPoint)
    {
        return (float) Math.sqrt(Math.pow(this.x - startTimedPoint.x, 2) + Math.pow(this.y - startTimedPoint.y, 2));
    }

    public float speedTo(final TimedPoint startTimedPoint)
    {
        // Speed is straight-line distance divided by elapsed milliseconds. From (0,0) at 0 ms to
        // (3,4) at 10 ms gives 5 / 10 = 0.5 units per ms. Equal stamps divide by zero in float,
        // and an earlier this point gives a negative value.
        return this.distanceTo(startTimedPoint) / (this.timeMillis - startTimedPoint.timeMillis);
    }

}
