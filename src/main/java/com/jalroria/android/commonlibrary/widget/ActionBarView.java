/*
 * Controls an action bar laid out under a given root view. The constructor looks up each child
 * widget by id, then resetViews hides and clears them and sets every public flag to false, and the
 * skin and TextSizeManager text sizes are applied. Callers switch parts on with the show methods.
 * showTitle and showTextButton also set the matching flag, and applyVisibility reads those flags
 * when showSearch makes widgets visible again.
 */
package com.jalroria.android.commonlibrary.widget;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import app.resource.IdRes;
import com.jalroria.android.commonlibrary.changeskin.SkinManager;
import com.jalroria.android.commonlibrary.util.TextSizeManager;

public class ActionBarView {
	private Context context;
	private View rootView;
	
    private RelativeLayout mainLayout;
    // 第一部分
    private ImageView returnButton;
    private ImageView directoryButton;
    private TextView titleView;
    // 第二部分
    public boolean searchVisible = false;
    public boolean spinnerVisible = false;
    public boolean inputVisible = false;
    private LinearLayout searchLayout;
    private EditText searchInput;
    private Button searchButton;
    private Spinner spinner;
    // 第三部分
    public boolean customVisible = false;
    private LinearLayout customLayout;
    private ImageView screenButton;
    private ImageView searchIconButton;
    public boolean zcVisible = false;
    private ImageView zcButton;
    public boolean shbbcVisible = false;
    private ImageView shbbcButton;
    public boolean screenVisible = false;
    public boolean plshVisible = false;
    private ImageView plshButton;
    public boolean moreVisible = false;
    private ImageView moreButton;
	public boolean textVisible = false;
    private Button textButton;
    /**
     * 左箭头显示状态
     */
    public boolean returnVisible = false;
    /**
     * 返回上级目录显示状态
     */
    public boolean directoryVisible = false;
    /**
     * 标题显示状态
     */
    public boolean titleVisible = false;

    /**
     * context is stored before bindViews because bindViews passes context.getApplicationContext()
     * to TextSizeManager, so a null context fails there whenever rootView is non-null.
     */
    public ActionBarView(Context context, View rootView) {
		super();
		this.context = context;
		this.rootView = rootView;
		bindViews(rootView);
	}

    /**
     * 
     * @param visibility the android:visibility value of this view
     */
    private void applyVisibility(int visibility) {
        // The return button, directory button, search layout and search icon have no branch here.
        // For example, after showTitle and showTextButton, a call with View.VISIBLE changes only
        // titleView and textButton.
        if (titleVisible) {
            titleView.setVisibility(visibility);
        }
        if (spinnerVisible) {
            spinner.setVisibility(visibility);
        }
        if (zcVisible) {
            zcButton.setVisibility(visibility);
        }
        if (screenVisible) {
            screenButton.setVisibility(visibility);
        }
        if (shbbcVisible) {
            shbbcButton.setVisibility(visibility);
        }
        if (plshVisible) {
            plshButton.setVisibility(visibility);
        }
        if (moreVisible) {
            moreButton.setVisibility(visibility);
        }
        if (textVisible) {
            textButton.setVisibility(visibility);
        }
        if (customVisible) {
            customLayout.setVisibility(visibility);
        }
    }

    private void bindViews(View rootView) {
        // With a null root nothing is looked up, so every widget field stays null and the show
        // methods need a non-null root.
        if (rootView == null) {
            return;
        } else {
            mainLayout = (RelativeLayout)rootView.findViewById(IdRes.custom_actionbar_mainlayout);
            // 获取第一部分组件
            returnButton = (ImageView)rootView.findViewById(IdRes.actionbar_return);
            directoryButton = (ImageView)rootView.findViewById(IdRes.actionbar_directory);
            titleView = (TextView)rootView.findViewById(IdRes.actionbar_title);
            // 获取第二部分组件
            searchLayout = (LinearLayout)rootView.findViewById(IdRes.actionbar_search_layout);
            searchInput = (EditText)rootView.findViewById(IdRes.actionbar_search_layout_input);
            TextSizeManager.getInstance().applyTextSize25sp(searchInput, context.getApplicationContext());
            searchButton = (Button)rootView.findViewById(IdRes.actionbar_search_layout_button);
            TextSizeManager.getInstance().applyTextSize18sp(searchButton, context.getApplicationContext());
            searchButton.setOnClickListener(new OnClickListener() {
                
                @Override
                public void onClick(View v) {
                }
            });
            searchLayout = (LinearLayout)rootView.findViewById(IdRes.actionbar_search_layout);
            
            spinner = (Spinner)rootView.findViewById(IdRes.actionbar_spinner);
            // 获取第三部分组件
            customLayout = (LinearLayout)rootView.findViewById(IdRes.actionbar_custom_layout);
            screenButton = (ImageView)rootView.findViewById(IdRes.actionbar_button_screen);
            searchIconButton = (ImageView)rootView.findViewById(IdRes.actionbar_button_search);
            zcButton = (ImageView)rootView.findViewById(IdRes.actionbar_button_zc);
            shbbcButton = (ImageView)rootView.findViewById(IdRes.actionbar_button_shbbc);
            plshButton = (ImageView)rootView.findViewById(IdRes.actionbar_button_plsh);
            moreButton = (ImageView)rootView.findViewById(IdRes.actionbar_button_more);
            textButton = (Button)rootView.findViewById(IdRes.actionbar_button_text);
            // resetViews hides and clears the widgets first, then the skin is applied to the whole
            // tree. refreshSkin runs last, so the TextSizeManager sizes are the final ones set on
            // the four text widgets.
            resetViews();
            SkinManager.getInstance().applySkin(rootView);
            refreshSkin();
        }
    }

    /**
     * 隐藏组件并清除其适配器、文本或点击监听
     */
    private void clearView(View view) {
        // Null widgets are skipped, so an id missing from the layout does not stop the reset. A
        // Spinner loses its adapter instead of a click listener because AdapterView throws on
        // setOnClickListener. An EditText has its text emptied and keeps its listeners. Every
        // other view, titleView included, loses its click listener but keeps its text.
        if (view != null) {
            view.setVisibility(View.GONE);
            if (view instanceof Spinner) {
                ((Spinner)view).setAdapter(null);
            } else if (view instanceof EditText) {
                ((EditText)view).setText("");
            } else {
                view.setOnClickListener(null);
            }
        }
    }

    /**
     * mainLayout is not part of the reset. After this call no flag is true, so applyVisibility
     * changes nothing until a show method sets one.
     */
    private void resetViews() {
        // 组件不可见
        clearView(returnButton);
        clearView(directoryButton);
        clearView(titleView);
        clearView(searchLayout);
        clearView(spinner);
        clearView(customLayout);
        clearView(searchIconButton);
        clearView(zcButton);
        clearView(screenButton);
        clearView(shbbcButton);
        clearView(plshButton);
        clearView(moreButton);
        clearView(textButton);
        // 状态恢复到初始状态
        returnVisible = false;
        directoryVisible = false;
        titleVisible = false;
        searchVisible = false;
        spinnerVisible = false;
        inputVisible = false;
        zcVisible = false;
        shbbcVisible = false;
        screenVisible = false;
        plshVisible = false;
        moreVisible = false;
        textVisible = false;
        customVisible = false;
    }
    
    public void reset() {
        resetViews();
    }

    /**
     * The search icon is shown and the search input layout stays hidden, then the flagged widgets
     * are made visible again.
     */
    public void showSearch() {
        searchIconButton.setVisibility(View.VISIBLE);
        searchLayout.setVisibility(View.GONE);
        applyVisibility(View.VISIBLE);
    }

    /**
     * A null listener keeps the button's current listener, which after a reset is none.
     * returnVisible is left unchanged.
     */
    public void showReturnButton(OnClickListener listener) {
        returnButton.setVisibility(View.VISIBLE);
        if (listener != null) {
            returnButton.setOnClickListener(listener);
        }
    }

    /**
     * Unlike the two-argument overload, no text size is applied here.
     */
    public void showTitle(String title) {
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(title);
        titleVisible = true;
    }
    
    public void showTitle(String title, OnClickListener listener) {
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(title);
        TextSizeManager.getInstance().applyTextSize25sp(titleView, context.getApplicationContext());
        titleVisible = true;
        if (listener != null) {
            titleView.setOnClickListener(listener);
        }
    }
    
    /**
     * 25sp goes to the title and search input, 18sp to the search button and 21sp to the text
     * button, the same sizes used during binding.
     */
    public void refreshSkin() {
        TextSizeManager.getInstance().applyTextSize25sp(titleView, context.getApplicationContext());
        TextSizeManager.getInstance().applyTextSize25sp(searchInput, context.getApplicationContext());
        TextSizeManager.getInstance().applyTextSize18sp(searchButton, context.getApplicationContext());
        TextSizeManager.getInstance().applyTextSize21sp(textButton, context.getApplicationContext());
    }
    
    public void showTextButton(String text, OnClickListener listener) {
        textButton.setVisibility(View.VISIBLE);
        textVisible = true;
        TextSizeManager.getInstance().applyTextSize21sp(textButton, context.getApplicationContext());
        textButton.setText(text);
        if (listener != null) {
            textButton.setOnClickListener(listener);
        }
    }

}
