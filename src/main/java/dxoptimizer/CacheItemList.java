package dxoptimizer;

import com.daldato.optimizer.module.space.CacheCleanActivity;

import java.util.ArrayList;

/** The cache page's list of CacheItem rows. */
public class CacheItemList extends ArrayList {
    public CacheItemList(CacheCleanActivity activity) {
    }
}
