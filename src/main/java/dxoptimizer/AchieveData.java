package dxoptimizer;

import java.util.ArrayList;
import java.util.List;

/** The user's labelled numbers with how many people each label helped, and the total. */
public class AchieveData {
    public int helpCount;
    private final List<Item> items = new ArrayList<Item>();

    public List<Item> getItems() {
        return items;
    }

    public static class Item {
        public String number;
        public String label;
        public int helped;
    }
}
