/*
 * Controls skinning for the whole process. init reads the skin flags from bool resources and
 * builds the shared SkinResources, and the other public methods re-skin views from tags stored on
 * them. A view's skin tag is a string like skin#background:bg_a;textColor:c1; kept under the
 * IdRes.skin_tag key; when such a string is found in the plain view tag, it is moved under that
 * key. applySkin walks a view tree, applySavedSkin reads one view's tag, and applyAttr hands each
 * name:value pair to the SkinAttrType with that name. State is held in static fields, and the
 * view-facing methods do nothing unless init has set skinEnabled.
 */
package com.jalroria.android.commonlibrary.changeskin;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import app.resource.IdRes;
import com.jalroria.android.commonlibrary.util.TextSizeManager;

/**
 * <p>
 * 主题配置:
 * <p>
 * 1.根据主题配置中is_judge_pad_or_photo设置是否判断平板还是手机。
 * <p>
 * 2.根据主题配置中is_use_new_skin判断是否使用新的主题。
 * <p>
 * 3.根据主题配置中is_change_skin判断是否进行主题替换。
 */
public class SkinManager {
    /**
     * Set by init, preferring the application context. SkinAttrType also reads it when sizing
     * drawables.
     */
    public static Context appContext;
    // 是否需要主题更换，默认关闭。
    public static boolean skinEnabled = false;
    // 是否用新皮肤做控件
    public static boolean newSkinEnabled = false;
    // 是否需要判断评板、手机分别设皮肤
    public static boolean judgePadOrPhone = true;
    // 是否是平板
    public static boolean isPad = true;

    /**
     * Created on the first getInstance call.
     */
    private static SkinManager instance;
    /**
     * Rebuilt on every init, so after loadSkinPackage it reads from the skin package.
     * getSkinResources also creates it lazily from appContext.
     */
    private static SkinResources skinResources = null;
    public static boolean skinFlag = false;
    /**
     * 换肤包的后缀
     */
    private static String skinSuffix;

    /**
     * 正在进行皮肤包加载的界面
     */
    public boolean activityChanging = false;

    /**
     * 初始化
     *
     * @param defaultContext 如果defaultContext有ApplicationContext则直接使用ApplicationContext
     */
    public void init(Context defaultContext) {
        // A null context leaves all state unchanged.
        if (defaultContext == null)
            return;

        // Prefers the application context so that the static field holds a context not tied to one
        // activity.
        if (defaultContext.getApplicationContext() != null) {
            appContext = defaultContext.getApplicationContext();
        } else {
            appContext = defaultContext;
        }

        // Lookups target the given context's own package, so when init runs with a skin package
        // context, the flags and all later resources come from that package.
        skinResources = new SkinResources(appContext.getResources(),
                appContext.getPackageName(), skinSuffix);

        // A missing bool reads as false, so a package without these flags turns skinning off.
        boolean ischangeskin = getSkinResources().getBoolean("is_change_skin");
        boolean isUseNewSkin = getSkinResources().getBoolean("is_use_new_skin");
        skinEnabled = ischangeskin;
        newSkinEnabled = isUseNewSkin;
        // An empty string means the bool is missing. judgePadOrPhone then keeps its previous value
        // (true at startup), unlike the two flags above, which fall back to false.
        if (!"".equals(getSkinResources().getBooleanString("is_judge_pad_or_photo"))) {
            boolean isJudgePadOrPhoto = getSkinResources().getBoolean("is_judge_pad_or_photo");
            judgePadOrPhone = isJudgePadOrPhoto;
            Log.i("主题替换", "isJudgePadOrPhoto(是否检测平板还是手机):" + isJudgePadOrPhoto);
        }
        // 根据屏幕尺寸判断是否是平板
        isPad = isLargeScreen(defaultContext);

        Log.i("主题替换", "ischangeskin(是否进行主题替换):" + skinEnabled);
        Log.i("主题替换", "isUseNewSkin(是否用新主题):" + newSkinEnabled);
        Log.i("主题替换", "isPad(是否是平板):" + isPad);
        // 如果不是换肤包加载中，则初始化字号
        if (!activityChanging) {
            // During loadSkinPackage, activityChanging is true, so text sizes are initialised
            // there from the activity instead of from the skin package context.
            TextSizeManager.getInstance().init(defaultContext);
        }
    }

    /**
     * 返回主题资源类
     *
     * @return 主题资源类
     */
    public SkinResources getSkinResources() {
        // Lazy creation covers calls made before init. Without appContext this returns null, which
        // applyAttr and getSkinDrawable check for.
        if (skinResources == null && appContext != null) {
            skinResources = new SkinResources(appContext.getResources(),
                    appContext.getPackageName(), skinSuffix);
        }
        return skinResources;
    }

    /**
     * Hands out one shared instance.
     */
    public static SkinManager getInstance() {
        if (instance == null)
            instance = new SkinManager();
        return instance;
    }

    /**
     * @param skinTagStr      原主题标签
     * @param attrName        要换肤的属性名
     * @param attrValueRefStr 属性值
     * @return 更新后的主题标签
     */
    private String buildSkinTag(String skinTagStr, String attrName,
                                String attrValueRefStr) {
        // Rebuilds the tag entry by entry, replacing the value of a matching name in place, or
        // appends name:value; when nothing matched. Example: skin#background:bg_a;textColor:c1;
        // with textColor and c2 gives skin#background:bg_a;textColor:c2;. Entries that do not
        // split into exactly name and value are dropped, and non-tag input starts again from
        // skin#.
        boolean updateFlag = false;
        String skinTag = "skin#";
        if (!"".equals(skinTagStr) && isSkinTag(skinTagStr)) {
            // isSkinTag has confirmed exactly two parts around #, so index 1 exists.
            String tag = skinTagStr.split("#")[1];
            String[] tagArr = tag.split(";");
            for (String map : tagArr) {
                String[] keyVal = map.split(":");
                if (keyVal.length == 2) {
                    String key = keyVal[0];
                    String value = keyVal[1];
                    if (key.equals(attrName)) {
                        value = attrValueRefStr;
                        updateFlag = true;
                    }
                    skinTag = skinTag + key + ":" + value + ";";
                }
            }
        }
        if (!updateFlag) {
            skinTag = skinTag + attrName + ":" + attrValueRefStr + ";";
        }
        return skinTag;
    }

    /**
     * @param view    控件
     * @param tagArrs 换肤属性和属性值集合
     *                <p>
     *                换肤
     */
    private void applySkinTag(View view, String[] tagArrs) {
        // tagArrs is a skin tag already split on #. Callers check isSkinTag first, so index 1
        // exists.
        String skinTag = tagArrs[1]; // bg_resid:id;text_color:color-primary;
        String[] skinTagArr = skinTag.split(";"); // [bg_resid:id, text_color:color-primary]
        for (String str : skinTagArr) {
            String[] keyVal = str.split(":");
            // Malformed entries are skipped, including any value that itself contains a colon.
            if (keyVal.length == 2) {
                String attrName = keyVal[0];
                String attrValueRefName = keyVal[1];
                // Each pair is applied on its own, and applyAttr swallows failures, so one bad
                // entry does not stop the rest.
                applyAttr(getSkinResources(), view, attrName, attrValueRefName);
            }
        }
    }

    /**
     * @param skinResources   皮肤资源管理类
     * @param view            当前View控件
     * @param attrName        属性名
     * @param attrValueRefStr 属性值
     *                        <p>
     *                        换肤
     */
    private void applyAttr(SkinResources skinResources, View view,
                           String attrName, String attrValueRefStr) {
        // Compares attrName with each SkinAttrType in a fixed order and stops at the first match.
        // The names are distinct, so the order only changes how many comparisons run. An unknown
        // name does nothing. A new SkinAttrType constant has to be added to this chain before tags
        // can use it. Any exception from apply2 is dropped, leaving the view as far as it got.
        try {
            if (skinResources == null)
                return;

            if (applyAttrType(SkinAttrType.BACKGROUND, skinResources, view,
                    attrName, attrValueRefStr)) {
                return;
            }
            if (applyAttrType(SkinAttrType.TEXTCOLOR, skinResources, view,
                    attrName, attrValueRefStr)) {
                return;
            }

            if (applyAttrType(SkinAttrType.TEXTCOLORHINT, skinResources, view,
                    attrName, attrValueRefStr)) {
                return;
            }

            if (applyAttrType(SkinAttrType.SRC, skinResources, view, attrName,
                    attrValueRefStr)) {
                return;
            }
            if (applyAttrType(SkinAttrType.BUTTON, skinResources, view,
                    attrName, attrValueRefStr)) {
                return;
            }
            if (applyAttrType(SkinAttrType.LAYOUTWIDTH, skinResources, view,
                    attrName, attrValueRefStr)) {
                return;
            }
            if (applyAttrType(SkinAttrType.LAYOUTHEIGHT, skinResources, view,
                    attrName, attrValueRefStr)) {
                return;
            }
            if (applyAttrType(SkinAttrType.TEXTSIZE, skinResources, view,
                    attrName, attrValueRefStr)) {
                return;
            }
            if (applyAttrType(SkinAttrType.TEXT_SIZE_EXT, skinResources, view,
                    attrName, attrValueRefStr)) {
                return;
            }
            if (applyAttrType(SkinAttrType.TEXT_SIZE_IN_CURRENT_TEXTSIZE_STYLE, skinResources, view,
                    attrName, attrValueRefStr)) {
                return;
            }
            if (applyAttrType(SkinAttrType.TEXT, skinResources, view,
                    attrName, attrValueRefStr)) {
                return;
            }
            if (applyAttrType(SkinAttrType.DRAWABLESTART, skinResources, view,
                    attrName, attrValueRefStr)) {
                return;
            }
            if (applyAttrType(SkinAttrType.DRAWABLELEFTA, skinResources, view,
                    attrName, attrValueRefStr)) {
                return;
            }
            if (applyAttrType(SkinAttrType.DRAWABLELEFTABIG, skinResources, view,
                    attrName, attrValueRefStr)) {
                return;
            }
            if (applyAttrType(SkinAttrType.DRAWABLETOP, skinResources, view,
                    attrName, attrValueRefStr)) {
                return;
            }
            if (applyAttrType(SkinAttrType.DIVIDER, skinResources, view,
                    attrName, attrValueRefStr)) {
                return;
            }
        } catch (Exception e) {
            ;

        }
    }

    /**
     * Masks the size bits out of screenLayout. Large and xlarge both count, while small and normal
     * return false.
     */
    public static boolean isLargeScreen(Context mContext) {
        int mSize = mContext.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK;
        return mSize >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * @param attrType        属性类型
     * @param skinResources   皮肤资源管理器
     * @param view            当前View控件
     * @param attrName        属性名
     * @param attrValueRefStr 属性值
     * @return boolean
     * @throws Exception 返回异常
     *                   <p>
     *                   根据属性类型换肤
     */
    private boolean applyAttrType(SkinAttrType attrType,
                                  SkinResources skinResources, View view, String attrName,
                                  String attrValueRefStr) throws Exception {
        // Uses an exact, case-sensitive match. True means the name was handled, even if apply2
        // changed nothing.
        if (attrType.getAttrName().equals(attrName)) {
            attrType.apply2(view, attrValueRefStr, skinResources);
            return true;
        }
        return false;
    }

    /**
     * @param view            控件
     * @param attrName        属性名
     * @param attrValueRefStr 属性值
     *                        <p>
     *                        保存皮肤
     */
    private void saveSkinTag(View view, String attrName, String attrValueRefStr) {
        // getSkinTag may move a skin string from the plain tag under IdRes.skin_tag as a side
        // effect. The merged tag is stored so that later applySkin or restoreSkin calls re-apply
        // this pair. Failures are ignored.
        try {
            String skinTag = getSkinTag(view);
            String newSkinTag = buildSkinTag(skinTag, attrName,
                    attrValueRefStr);
            view.setTag(IdRes.skin_tag, newSkinTag);
        } catch (Exception e) {
        }
    }

    /**
     * @param skinTagStr 返回主题标签
     *                   <p>
     *                   判断一个字符串是否是 皮肤标签
     */
    private boolean isSkinTag(String skinTagStr) {
        // Needs exactly one # with skin before it: skin#a:b; passes, while skin#a#b; and
        // theme#a:b; fail. skin# alone also fails, because split drops the trailing empty string.
        // The entries themselves are not checked here.
        String[] skinStrArr = skinTagStr.split("#");
        if (skinStrArr.length == 2 && "skin".equals(skinStrArr[0])) {
            return true;
        }
        return false;
    }

    /**
     * @param view 控件
     *             <p>
     *             根据tags 应用皮肤
     */
    private void applySkinTree(View view) {
        // isGroupView applies the saved skin to leaf views as a side effect, so each view is
        // skinned once: groups here, leaves inside isGroupView. An exception skips the rest of
        // that group, while the parent's loop goes on.
        try {
            //如果是ViewGroup，则递归调用处理
            if (isGroupView(view)) {
                applySavedSkin(view);

                int childCount = ((ViewGroup) view).getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View child = ((ViewGroup) view).getChildAt(i);
                    if (isGroupView(child)) {
                        applySkinTree(child);
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * @param view 控件
     * @return boolean
     *                   <p>
     *                   判断控件是不是父布局，不是则直接应用保存的皮肤
     */
    private boolean isGroupView(View view) {
        // applySkinTree depends on this side effect; a plain instanceof check here would leave
        // leaf views unskinned.
        if (view instanceof ViewGroup) {
            return true;
        }
        applySavedSkin(view);
        return false;
    }

    /**
     * @param view 控件
     *             <p>
     *             查找保存view的主题,每次在setTag的方式时换肤包有数据，
     *             切换后返回的界面主题还是有数据，所以需要进行判空
     */
    private void applySavedSkin(View view) {
        // The value under IdRes.skin_tag wins over the plain tag, and a non-skin value there is
        // removed. A skin string in the plain tag is moved under the key and the plain tag is
        // cleared, so the move happens only once.
        Object skinTagObj = view.getTag(IdRes.skin_tag);
        if (skinTagObj != null) {
            String skinTag = skinTagObj.toString();
            if (isSkinTag(skinTag)) { // 是skinTag
                applySkinTag(view, skinTag.split("#"));
            } else {
                view.setTag(IdRes.skin_tag, null);
            }
        } else {
            Object tagObj = view.getTag();
            if (tagObj != null) {
                String tag = tagObj.toString();
                if (isSkinTag(tag)) { // 是skinTag
                    view.setTag(IdRes.skin_tag, tag);
                    view.setTag(null);
                    applySkinTag(view, tag.split("#"));
                }
            }
        }
    }

    /**
     * @param view 控件
     * @return String
     *                   <p>
     *                   获取主题标签
     */
    private String getSkinTag(View view) {
        // Uses the same lookup and the same move as applySavedSkin, but returns the tag instead of
        // applying it. An empty string means the view has no skin tag yet.
        String skinStr = ""; // 是skinTag
        Object skinTagObj = view.getTag(IdRes.skin_tag);
        if (skinTagObj != null) {
            String skinTag = skinTagObj.toString();
            if (isSkinTag(skinTag)) { // 是skinTag
                skinStr = skinTag;
            } else {
                view.setTag(IdRes.skin_tag, null);
            }
        } else {
            Object tagObj = view.getTag();
            if (tagObj != null) {
                String tag = tagObj.toString();
                if (isSkinTag(tag)) { // 是skinTag
                    view.setTag(IdRes.skin_tag, tag);
                    view.setTag(null);
                    skinStr = tag;
                }
            }
        }
        return skinStr;
    }

    /**
     * 换肤
     *
     * @param view 要换肤的控件
     */
    public void applySkin(View view) {
        // Covers the view and all its descendants.
        if (skinEnabled && view != null) {
            applySkinTree(view);
        }
    }

    /**
     * 根据皮肤资源名，返回皮肤资源中的drawable.
     *
     * @param resName 资源名称
     * @return Drawable
     */
    public Drawable getSkinDrawable(String resName) {
        // Returns null when skinning is off, when there is no context yet, or when the drawable is
        // missing.
        Drawable drawable = null;
        if (skinEnabled) {
            SkinResources sR = getSkinResources();
            if (sR != null) {
                drawable = sR.getDrawable(resName);
            }
        }
        return drawable;
    }

    /**
     * @param view          控件
     * @param skinTagString 主题需要更改的属性和属性值
     *                      <p>
     *                      更改主题属性
     */
    public void changeSkinTag(View view, String skinTagString) {
        // Replaces the view's whole skin tag instead of merging into it (unlike updateSkinAttr),
        // then applies every entry. A string that is not a skin tag is ignored.
        if (skinEnabled && view != null
                && org.apache.commons.lang3.StringUtils.isNotBlank(skinTagString)
                && isSkinTag(skinTagString)) {
            view.setTag(IdRes.skin_tag, skinTagString);
            applySkinTag(view, skinTagString.split("#"));
        }
    }

    /**
     * @param activity        当前View所在的activity
     * @param skinPackageName 主题配置文件
     *                        加载主题包
     */
    public void loadSkinPackage(Activity activity, String skinPackageName) {
        // Switches the shared resources to another installed package: init rebuilds SkinResources
        // and re-reads the flags from it, then text sizes are initialised from the activity. If
        // the package is not found, nothing changes.
        if (activity == null)
            return;
        if (!org.apache.commons.lang3.StringUtils.isNotBlank(skinPackageName))
            return;

        try {
            // Set before init so that init skips its own TextSizeManager call, which is made below
            // with the activity instead.
            activityChanging = true;
            Context skinContext = activity.createPackageContext(skinPackageName, 0);

            init(skinContext);
            // 重新初始化字号
            TextSizeManager.getInstance().init(activity);

            activityChanging = false;
        } catch (PackageManager.NameNotFoundException e) {
            activityChanging = false;
        }
    }

    /**
     * 更改主题某个控件的属性，如: 更换图标
     *
     * @param view
     * @param attrName
     * @param attrValueRefStr
     */
    public void updateSkinAttr(View view, String attrName,
                               String attrValueRefStr) {
        // Saves before applying so the change survives later applySkin or restoreSkin passes. A
        // blank name or value is ignored.
        if (skinEnabled && view != null
                && org.apache.commons.lang3.StringUtils.isNotBlank(attrName)
                && org.apache.commons.lang3.StringUtils.isNotBlank(attrValueRefStr)) {
            saveSkinTag(view, attrName, attrValueRefStr);
            applyAttr(getSkinResources(), view, attrName, attrValueRefStr);
        }
    }

    /**
     * 恢复皮肤
     *
     * @param view
     */
    public void restoreSkin(View view) {
        // Re-skins only this view, not its children (unlike applySkin).
        if (skinEnabled && view != null) {
            applySavedSkin(view);
        }
    }
}
