package dxoptimizer;

import android.content.Context;
import android.widget.ArrayAdapter;

/** The hot words of the app search. */
public class HotwordsAdapter extends ArrayAdapter<String> {

    public HotwordsAdapter(Context context) {
        super(context, android.R.layout.simple_list_item_1);
    }
}
