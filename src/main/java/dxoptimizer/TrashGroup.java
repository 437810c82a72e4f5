package dxoptimizer;

import java.util.ArrayList;
import java.util.List;

/** The files of one trash type on the system trash page. */
public class TrashGroup {
    public AppTrashType type;
    public long size;
    public List files = new ArrayList();
    public boolean checked;
    public boolean cleared;

    public TrashGroup(boolean checked) {
        this.checked = checked;
    }
}
