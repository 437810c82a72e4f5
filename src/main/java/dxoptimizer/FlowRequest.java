package dxoptimizer;

/** One item of the carrier's data-plan menu: the SMS (body to number) that asks the carrier for it. */
public class FlowRequest {
    public String title;
    public String number;
    public String body;

    @Override
    public String toString() {
        return title;
    }
}
