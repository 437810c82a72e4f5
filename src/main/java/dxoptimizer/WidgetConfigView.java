/*
 * The configuration screen for one widget. bind() creates one button per key of the config, each
 * labelled with its 1-based slot number and its current function name. Tapping a slot button
 * advances that key in place; Done saves the config, redraws the widget and reports success
 * through the callback. bind() must run before any click, since both click paths use config and
 * callback.
 */
package dxoptimizer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.daldato.optimizer.channel.R;

import cn.com.valrerix.android.sevenkey.WidgetConfig;

/**
 * The widget configuration screen: one button per key showing its function (a tap moves it to
 * the next function), and Done, which saves the config and updates the widget.
 */
public class WidgetConfigView extends LinearLayout implements View.OnClickListener {
    private final ViewGroup slots;
    private final String[] names;
    private WidgetConfig config;
    private WidgetConfigCallback callback;

    public WidgetConfigView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.sevenkey_config, this, true);
        slots = (ViewGroup) findViewById(R.id.sevenkey_slots);
        names = getResources().getStringArray(R.array.sevenkey_key_names);
        findViewById(R.id.sevenkey_done).setOnClickListener(this);
    }

    public void bind(WidgetConfig config, WidgetConfigCallback callback) {
        this.config = config;
        this.callback = callback;
        slots.removeAllViews();
        for (int i = 0; i < config.keys.length; i++) {
            Button button = new Button(getContext());
            // The tag carries the slot index for onClick. These buttons get no id, so they never
            // match the Done id.
            button.setTag(i);
            button.setOnClickListener(this);
            slots.addView(button);
        }
        showKeys();
    }

    private void showKeys() {
        for (int i = 0; i < config.keys.length; i++) {
            ((Button) slots.getChildAt(i)).setText(getContext().getString(R.string.sevenkey_slot, i + 1,
                    names[config.keys[i]]));
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.sevenkey_done) {
            WidgetConfigStore.getInstance(getContext()).saveConfig(config);
            WidgetConfigHelper.updateWidget(getContext(), config);
            // callback comes from bind(), and this call happens only after the config is already
            // saved and the widget redrawn.
            callback.onConfigDone(true);
        } else {
            int slot = (Integer) v.getTag();
            // Wraps around the names list: with seven names, key 6 goes back to 0.
            config.keys[slot] = (config.keys[slot] + 1) % names.length;
            showKeys();
        }
    }
}
