package dxoptimizer;

import java.util.ArrayList;

/** A label of a number: its name, type and how many reported it; may hold the number's other labels. */
public class LabelInfo {
    private final String number;
    private final String labelName;
    private final int count;
    private final int type;
    private final ArrayList<LabelInfo> labels;

    public LabelInfo(String number, String labelName, int count, int type, ArrayList<LabelInfo> labels) {
        this.number = number;
        this.labelName = labelName;
        this.count = count;
        this.type = type;
        this.labels = labels;
    }

    public String getNumber() {
        return number;
    }

    public int getType() {
        return type;
    }

    public ArrayList<LabelInfo> getLabels() {
        return labels;
    }
}
