/*
 * Shows the core count and core 0's current frequency, and fills two spinners from core 0's
 * available governors and frequencies. On Apply it writes the chosen pair into each core's cpufreq
 * files as root and toasts either success or the no-root message. Reads go through KernelFiles and
 * writes through RootUtils. Core 0's values stand for all cores when choices are offered.
 */
package dxoptimizer;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.daldato.optimizer.channel.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * CPU tuning: shows the cores and current frequency, and sets the governor and maximum
 * frequency of every core through root (the cpufreq files under /sys/devices/system/cpu).
 */
public class CpuAdjustFragment extends Fragment implements View.OnClickListener {
    private static final String CPU_DIR = "/sys/devices/system/cpu";
    private Spinner mGovernor;
    private Spinner mMaxFreq;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.cpu_adjust, container, false);
        mGovernor = (Spinner) v.findViewById(R.id.cpu_governor);
        mMaxFreq = (Spinner) v.findViewById(R.id.cpu_max_freq);
        v.findViewById(R.id.cpu_apply).setOnClickListener(this);
        // scaling_cur_freq is in kHz, so it is divided by 1000; for example, 1800000 gives 1800.
        // An unreadable, empty file shows "?".
        String cur = read("scaling_cur_freq");
        ((TextView) v.findViewById(R.id.cpu_info)).setText(getString(R.string.cpu_info, cores().size(),
                cur.isEmpty() ? "?" : String.valueOf(Long.parseLong(cur) / 1000)));
        fill(mGovernor, read("scaling_available_governors"), read("scaling_governor"));
        fill(mMaxFreq, read("scaling_available_frequencies"), read("scaling_max_freq"));
        return v;
    }

    private void fill(Spinner spinner, String values, String current) {
        // Splits the whitespace-separated list into one entry per word, e.g. "ondemand
        // performance" gives two. An empty read still yields one empty entry.
        List<String> items = Arrays.asList(values.trim().split("\\s+"));
        spinner.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, items));
        // indexOf returns -1 when the current value is not offered, so the first entry is selected
        // instead.
        spinner.setSelection(Math.max(0, items.indexOf(current)));
    }

    @Override
    public void onClick(View v) {
        boolean ok = mGovernor.getSelectedItem() != null && mMaxFreq.getSelectedItem() != null;
        for (String core : cores()) {
            String dir = KernelFiles.path(CPU_DIR + "/" + core + "/cpufreq/");
            // When ok is already false the writes are skipped, which also keeps a null selection
            // from being dereferenced. After the first failed write, the remaining cores are
            // skipped too.
            ok = ok && RootUtils.writeRootFile(mGovernor.getSelectedItem().toString(), dir + "scaling_governor")
                    && RootUtils.writeRootFile(mMaxFreq.getSelectedItem().toString(), dir + "scaling_max_freq");
        }
        Toast.makeText(getActivity(), ok ? R.string.cpu_apply_done : R.string.opda_global_no_root,
                Toast.LENGTH_SHORT).show();
    }

    private static List<String> cores() {
        String[] names = KernelFiles.file(CPU_DIR).list();
        List<String> cores = new ArrayList<String>();
        for (int i = 0; names != null && i < names.length; i++) {
            // Only entries named cpu plus digits count, so cpufreq and other entries are left out.
            // A null listing gives an empty list.
            if (names[i].matches("cpu\\d+")) {
                cores.add(names[i]);
            }
        }
        return cores;
    }

    /** A cpufreq file of core 0, trimmed; empty when it cannot be read. */
    private static String read(String name) {
        return KernelFiles.read(CPU_DIR + "/cpu0/cpufreq/" + name);
    }
}
