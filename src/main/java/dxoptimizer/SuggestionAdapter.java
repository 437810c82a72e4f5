/*
 * Backs the suggestion dropdown with the list the search screen owns. The filter ignores the typed
 * text and hands back that same list with its size. Publishing only notifies the view, so whatever
 * the screen has put in the list is shown as is.
 */
package dxoptimizer;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import java.util.ArrayList;

/** The suggestion dropdown: shows its list as the search screen fills it, unfiltered. */
public class SuggestionAdapter extends ArrayAdapter<String> {
    private final ArrayList<String> items;

    public SuggestionAdapter(Context context, ArrayList<String> items) {
        super(context, android.R.layout.simple_dropdown_item_1line, items);
        this.items = items;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                // The same ArrayList given to the constructor is returned, so nothing is removed
                // however the constraint reads.
                results.values = items;
                results.count = items.size();
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                notifyDataSetChanged();
            }
        };
    }
}
