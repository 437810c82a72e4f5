package dxoptimizer;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;

/**
 * A screen that shows its layout and hosts fragments. The default fragment's name comes from
 * whichever of the three hooks a subclass overrides.
 */
public abstract class FragmentHostActivity extends BaseActivity implements BackPressListener {
    protected String fragmentName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        fragmentName = getFragmentName();
        if (fragmentName == null) {
            fragmentName = getTabName();
        }
        if (fragmentName == null) {
            fragmentName = getFragmentTag();
        }
    }

    protected abstract int getLayoutId();

    protected String getFragmentName() {
        return null;
    }

    protected String getTabName() {
        return null;
    }

    protected String getFragmentTag() {
        return null;
    }

    /** Puts the fragment of class cls into the container, unless one with this tag is there. */
    protected void addFragment(int containerId, String tag, Class<? extends Fragment> cls) {
        FragmentManager fm = getFragmentManager();
        if (fm.findFragmentByTag(tag) == null) {
            fm.beginTransaction().replace(containerId, Fragment.instantiate(this, cls.getName()), tag)
                    .commit();
        }
    }
}
