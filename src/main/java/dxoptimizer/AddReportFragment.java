/*
 * Fragment for reporting a number with a label. onCreateView fills the number field from the
 * activity's "number" extra and lists the label names from resources as single-choice rows. It
 * pre-checks the row matching the "label" extra. onClick checks that a number was typed and a
 * label chosen, then saves the pair in the antispam label store, toasts success and finishes the
 * host activity.
 */
package dxoptimizer;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.daldato.optimizer.channel.R;

/**
 * Report a number: type or confirm the number (extra "number"), pick one of the labels
 * (extra "label" preselects one) and submit; the label is saved like one from the report dialog.
 */
public class AddReportFragment extends Fragment implements View.OnClickListener {
    private EditText numberView;
    private ListView labelList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.antispam_add_report, container, false);
        numberView = (EditText) view.findViewById(R.id.report_number);
        labelList = (ListView) view.findViewById(R.id.report_labels);
        String number = getActivity().getIntent().getStringExtra("number");
        String label = getActivity().getIntent().getStringExtra("label");
        if (!TextUtils.isEmpty(number)) {
            numberView.setText(number);
        }
        String[] names = getResources().getStringArray(R.array.antispam_label_names);
        labelList.setAdapter(new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_list_item_single_choice, names));
        // The position is -1 when the "label" extra is absent or matches none of the names.
        labelList.setItemChecked(java.util.Arrays.asList(names).indexOf(label), true);
        view.findViewById(R.id.report_submit).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        Activity activity = getActivity();
        // Trimmed so a number made only of spaces counts as empty.
        String number = numberView.getText().toString().trim();
        // Negative when no row is checked, which the branch below reports as a missing label.
        int checked = labelList.getCheckedItemPosition();
        if (number.length() == 0) {
            Toast.makeText(activity, R.string.antispam_report_input_number, Toast.LENGTH_SHORT).show();
        } else if (checked < 0) {
            Toast.makeText(activity, R.string.antispam_report_pick_label, Toast.LENGTH_SHORT).show();
        } else {
            // The checked row's displayed label name is the text stored with the number.
            AntispamManager.getInstance().getLabelStore(activity).addLabel(number, (String) labelList.getItemAtPosition(checked));
            Toast.makeText(activity, R.string.antispam_report_add_new_label_success_tip,
                    Toast.LENGTH_LONG).show();
            activity.finish();
        }
    }
}
