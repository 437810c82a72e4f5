package dxoptimizer;

import android.content.Context;

import com.daldato.optimizer.OptimizerApp;
import com.daldato.optimizer.channel.R;

import java.util.ArrayList;
import java.util.Arrays;

/** The label types 1..10 (array antispam_label_names) and the four offered first. */
public final class LabelUtils {
    private LabelUtils() {
    }

    /** Returns null for a type that has no name. */
    public static String getLabelName(int type) {
        String[] names = OptimizerApp.getAppContext().getResources().getStringArray(R.array.antispam_label_names);
        return type >= 1 && type <= names.length ? names[type - 1] : null;
    }

    /** Returns 0 for a name that is no label type. */
    public static int getLabelType(String name) {
        String[] names = OptimizerApp.getAppContext().getResources().getStringArray(R.array.antispam_label_names);
        return Arrays.asList(names).indexOf(name) + 1;
    }

    /** Harassment, advertising, courier, agent. */
    public static ArrayList<Integer> getDefaultTypes(Context context) {
        return new ArrayList<Integer>(Arrays.asList(9, 6, 8, 4));
    }
}
