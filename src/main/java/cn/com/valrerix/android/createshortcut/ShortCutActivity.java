/*
 * Shows two grids of shortcut entries: a fixed set of optimizer tools and a software list. A
 * tapped entry can be sent to the home screen. onCreate builds views, adapters, grid bindings and
 * click listeners in that order, each step using fields the one before set. It then fills the tool
 * list and starts LoadItemsTask. Both grids share one click handler, which picks the backing list
 * by the grid's view id and opens a popup for the chosen item. onActivityResult copies a returned
 * bitmap into iconView when that view is set.
 */
package cn.com.valrerix.android.createshortcut;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.daldato.optimizer.channel.R;
import com.daldato.optimizer.launcher.AppManagerActivity;
import com.daldato.optimizer.module.bootmgr.BootManagerActivity;
import com.daldato.optimizer.module.space.SpaceClearActivity;
import com.daldato.optimizer.module.taskman.TaskManTabActivity;

import dxoptimizer.ActionPopup;
import dxoptimizer.BackPressListener;
import dxoptimizer.IconLoader;
import dxoptimizer.LoadItemsTask;
import dxoptimizer.ShortcutAdapter;
import dxoptimizer.ShortcutClickListener;
import dxoptimizer.ShortcutItem;
import dxoptimizer.ShortcutMenu;
import dxoptimizer.TitleBarHelper;

import java.util.ArrayList;
import java.util.List;

public class ShortCutActivity extends Activity implements
		AdapterView.OnItemClickListener, BackPressListener {
	/**
	 * Parallel arrays: index i of titleIds, iconIds and activityClasses together describe one tool
	 * entry, so adding or reordering an entry must change all three alike.
	 */
	private static final int[] titleIds = { R.string.process_shortcut_name, R.string.main_avtivity_startup_manager,
	        R.string.space_clear_title, R.string.app_mgr_title
	};
	private static final int[] iconIds = { R.drawable.ic_module_process, R.drawable.ic_module_bootmgr,
	        R.drawable.system_master_trash_clean, R.drawable.ic_module_appmgr
	};
	
	private static final Class[] activityClasses = { TaskManTabActivity.class, BootManagerActivity.class,
	        SpaceClearActivity.class, AppManagerActivity.class
	};
	
	/**
	 * Each list is handed to its adapter in initAdapters. onItemClick indexes these lists directly
	 * by grid position, so they must hold items in the order the grid shows them.
	 */
	private List/* <ShortcutItem> */optimizationItems;
	private List/* <ShortcutItem> */allSoftItems;

	private ShortcutAdapter optimizationAdapter;
	private ShortcutAdapter allSoftAdapter;

	private GridView optimizationGrid;
	private GridView allSoftGrid;

	private ImageView iconView;
	
	
	private IconLoader iconLoader;

	/**
	 * Static accessors that let other classes reach the software list and its adapter through an
	 * activity instance.
	 */
	public static List/* <ShortcutItem> */getAllSoftItems(
			ShortCutActivity shortCutActivity) {
		return shortCutActivity.allSoftItems;
	}

	public static ShortcutAdapter getAllSoftAdapter(
			ShortCutActivity shortCutActivity) {
		return shortCutActivity.allSoftAdapter;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Order matters: bindGrids needs the adapters from initAdapters, and bindListeners needs
		// the grids found by bindGrids; out of order they dereference null fields.
		initViews();
		initAdapters();
		bindGrids();
		bindListeners();

		// loadItems fills optimizationItems synchronously, before LoadItemsTask is started with
		// this activity.
		loadItems();
		new LoadItemsTask(this, null).execute();
	}

	@Override
	protected void onStart() {

		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	protected void initViews() {
		// requestWindowFeature must run before setContentView, or Android throws at runtime.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.createshortcut);
		TitleBarHelper.initTitleBar(this, R.id.titlebar,
		        R.string.toolbox_app_shortcut, this);
		optimizationItems = new ArrayList();

		allSoftItems = new ArrayList();
		iconLoader = new IconLoader(this);
	}

	protected void initAdapters() {
		optimizationAdapter = new ShortcutAdapter(this, this.iconLoader);
		allSoftAdapter = new ShortcutAdapter(this, this.iconLoader);

		optimizationAdapter.setItems(optimizationItems);
		allSoftAdapter.setItems(allSoftItems);

	}

	protected void bindGrids() {
		optimizationGrid = (GridView) findViewById(R.id.shortcut_optimization);
		allSoftGrid = (GridView) findViewById(R.id.shortcut_allsoft);

		optimizationGrid.setAdapter(optimizationAdapter);
		allSoftGrid.setAdapter(allSoftAdapter);

	}

	protected void bindListeners() {
		optimizationGrid.setOnItemClickListener(this);
		allSoftGrid.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		final int viewid = parent.getId();
		// The parent's id selects the list; a click from a view with any other id is ignored.
		if (viewid == R.id.shortcut_optimization) {
			showItemMenu((ShortcutItem) optimizationItems.get(position), view);
		} else if (viewid == R.id.shortcut_allsoft) {
			showItemMenu((ShortcutItem) allSoftItems.get(position), view);
		}
	}

	private void loadItems() {
		// The loop bound is titleIds.length, so iconIds and activityClasses need at least as many
		// entries or indexing runs past them.
		for (int i = 0; i < titleIds.length; i++) {
			final ShortcutItem item = new ShortcutItem();
			item.setType(3);
			item.setTitle(getString(titleIds[i]));

			item.setClassName(activityClasses[i].getName());

			item.setIcon(getResources().getDrawable(iconIds[i]));

			optimizationItems.add(item);
		}
	}

	private void showItemMenu(final ShortcutItem item, View actor) {
		// A new popup anchored to the clicked cell is built on each click with a single menu
		// entry; its listener receives both the item and the popup.
		final ActionPopup popup = new ActionPopup(actor);
		final ShortcutMenu menu = new ShortcutMenu();
		menu.setTitle(getString(R.string.sendto_desk));
		menu.setClickListener(new ShortcutClickListener(this, item, popup));

		popup.addMenu(menu);
		popup.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// The result of the requestCode field's request (3021) carries the bitmap in the "data" extra.
		// Any other request reads "bitmap" from the extras, and only on RESULT_OK.
		if (requestCode == this.requestCode) {
			if (data != null) {
				Bitmap bitmap = (Bitmap) data.getParcelableExtra("data");
				if (bitmap != null && iconView != null) {
					iconView.setImageBitmap(bitmap);
				}
			}

		} else {
			if (resultCode == RESULT_OK && data != null) {
				Bundle extras = data.getExtras();

				Bitmap bitmap = extras == null ? null : (Bitmap) extras.getParcelable("bitmap");
				if (null != bitmap && iconView != null) {
					iconView.setImageBitmap(bitmap);
				}

			}
		}

	}

	@Override
	public void onTitleBack() {
		finish();

	}

	private final int requestCode = 3021;
}
