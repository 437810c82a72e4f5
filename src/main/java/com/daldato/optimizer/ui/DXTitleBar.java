/*
 * Builds a title bar from the main_title_bar layout: a logo that can act as a back button, a
 * title, and optional extend and settings buttons, each with its own tips badge. initViews caches
 * the child views once in the constructor, so every setter expects the layout to hold those ids.
 * setMainTitle and setTitleBar both pass through to setTitleBarFull, which treats zero ids and
 * null listeners as "leave alone", except the logo, which always gets an image. The visibility
 * setters act on the wrapping layouts and the badges separately from the button images.
 */
package com.daldato.optimizer.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldato.optimizer.channel.R;

import dxoptimizer.BackPressListener;
import dxoptimizer.ExtendClickListener;

public class DXTitleBar extends LinearLayout {

	private ImageView logoView;
	private TextView titleView;
	private ImageView progressView;
	private ImageButton extendButton;
	private ImageButton settingButton;
	private LinearLayout titlePanel;
	private View extendLayout, settingLayout;
	private View contentView;
	private Context context;
	private View extendTipsView, settingTipsView;

	public DXTitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews();
	}

	private void initViews() {
		LayoutInflater inflater = LayoutInflater.from(context);
		// With attachToRoot true, the inflater adds the layout's children to this bar and returns
		// the bar itself, so contentView is this view and the lookups below search its children.
		contentView = inflater.inflate(R.layout.main_title_bar, this, true);
		logoView = (ImageView)contentView.findViewById(R.id.logo);
		titleView = (TextView)contentView.findViewById(R.id.title);
		titlePanel = (LinearLayout)contentView.findViewById(R.id.title_panel);
		progressView = (ImageView)contentView.findViewById(R.id.title_progress);
		extendLayout = contentView.findViewById(R.id.layout_extend);
		extendButton = (ImageButton)contentView.findViewById(R.id.btn_extend);
		extendTipsView = contentView.findViewById(R.id.btn_extend_tips);
		settingLayout = contentView.findViewById(R.id.layout_settings);
		settingButton = (ImageButton)contentView.findViewById(R.id.settings);
		settingTipsView = contentView.findViewById(R.id.setting_tips);
	}

	/**
	 * Sets only the title; the zeros still put the default back image on the logo and wire no
	 * listener.
	 */
	public void setMainTitle(int strId) {
		setTitleBarFull(strId, 0, 0, 0, null, null);
	}

	/**
	 * Leaves the extend button and its listener untouched, because both are passed as 0 and null.
	 */
	public void setTitleBar(int titleId, int logoId, int settingButtonImgId, BackPressListener backListener) {
	    setTitleBarFull(titleId,logoId,settingButtonImgId,0,backListener,null);
	}
	/**
	 * 全参数的设置 参数不需要设置的时候传入0 或者null
	 */
	public void setTitleBarFull(int titleId, int logoId, int settingButtonImgId,int extendButtonImgId, BackPressListener backListener,ExtendClickListener extendClickListener) {
	    // A titleId of 0 keeps the previous title text rather than clearing it.
	    if (titleId > 0) {
            setTitle(titleId);
        }
        if (logoId > 0) {
            setLogo(logoId);
        } else {
            // 加载默认图片
            setLogo(R.drawable.titlebar_logo_back);
        }
        // A non-positive id skips setSettingButton, so the settings button keeps its current
        // visibility instead of being hidden.
        if(settingButtonImgId > 0){
            setSettingButton(settingButtonImgId);
        }

        // Listeners are only ever added here: a null leaves an earlier back listener on the logo.
        if (backListener != null) {
            setBackListener(backListener);
        }
        if(extendButtonImgId>0){
            setExtendButton(extendButtonImgId);
        }
        
        // The extend click listener needs a positive extendButtonImgId.
        if(extendClickListener!=null &&extendButtonImgId>0){
            setExtendClick(extendClickListener);
        }
	}
	public void setMainTitleBarTextLeftAlign(int resid) {
		setTitle(resid);
		setTitleGravityLeft();
	}
	public void setTitle(CharSequence name) {
		titleView.setText(name);
	}

	public void setTitle(int resid) {
		titleView.setText(resid);
	}
	public void setTitleSettingImg(int resId){
	    settingButton.setImageResource(resId);
	}
	public void setTitleExImg(int resId){
	    extendButton.setImageResource(resId);
	}

	public void setLogo(int resid) {
		logoView.setImageResource(resid);
	}

	public void setTitleGravityLeft() {
		titlePanel.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
	}
	/**
	 * Hides both the wrapper and the button with GONE, so they give up their space, unlike
	 * setSettingButton, whose wrapper turns INVISIBLE and keeps its width.
	 */
	public void setExtendButton(int resid){
	    if(resid>0){
	        extendLayout.setVisibility(View.VISIBLE);
	        extendButton.setImageResource(resid);
	        extendButton.setVisibility(View.VISIBLE);
	    }else{
	        extendLayout.setVisibility(View.GONE);
	        extendButton.setVisibility(View.GONE);
	    }
	}
	/**
	 * The image is set only in the positive branch; for 0 the settings wrapper becomes INVISIBLE
	 * and holds its place in the row, while the button itself is GONE.
	 */
	public void setSettingButton(int resid){
		if(resid>0) {
            settingLayout.setVisibility(View.VISIBLE);
            settingButton.setVisibility(View.VISIBLE);
            settingButton.setImageResource(resid);
        }else{
            settingLayout.setVisibility(View.INVISIBLE);
            settingButton.setVisibility(View.GONE);
        }
	}
	public void setSettingLayout(boolean flag) {
		if(flag) {
	        settingLayout.setVisibility(View.VISIBLE); 
		}else{
	        settingLayout.setVisibility(View.INVISIBLE); 
		}
	}

	public void setSettingTips(boolean flag) {
		if(flag){
            settingTipsView.setVisibility(View.VISIBLE);
		}else{
            settingTipsView.setVisibility(View.GONE);
		}
	}
	public void setExLayout(boolean flag) {
		if(flag){
	        extendLayout.setVisibility(View.VISIBLE);
		}else{
	        extendLayout.setVisibility(View.GONE);
		}
	}
	public void setExButtonTips(boolean flag) {
		if(flag){
	        extendTipsView.setVisibility(View.VISIBLE);
		}else{
	        extendTipsView.setVisibility(View.GONE);
		}
	}
	/**
	 * Hands callers the settings button itself, the only way to attach a click handler to it,
	 * since no setter here does.
	 */
	public ImageButton getTitleSettingButton(){
	    return settingButton;
	}

	/**
	 * Turns the logo into a back control: it gets the left-edge background, becomes focusable, and
	 * each click calls onBackPressed with the fixed arguments 0, 0 and false.
	 */
	public void setBackListener(final BackPressListener backListener) {
		if (backListener != null) {
			logoView.setBackgroundResource(R.drawable.common_titlebar_bkg_left);
			logoView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					backListener.onBackPressed(0, 0, false);
				}
			});
			logoView.setFocusable(true);
		}
	}
	
	/**
	 * Each click calls begin() on the listener; a null listener leaves any earlier one in place.
	 */
	public void setExtendClick(final ExtendClickListener extendClick){
	    if(extendClick != null){
	        extendButton.setOnClickListener(new OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    extendClick.begin();
                    
                }
            });
	        extendButton.setFocusable(true);
	    }
	}
}
