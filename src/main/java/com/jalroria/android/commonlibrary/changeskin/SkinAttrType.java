/*
 * Re-applies one skinnable attribute to a view from a skin's resources, with one enum constant per
 * attribute name. SkinManager matches the name in a skin tag entry against getAttrName(), then
 * calls that constant's apply2 with the view, the entry's resource name and the current
 * SkinResources. Most constants look the resource up by name and leave the view as it is when the
 * lookup yields null, 0 or an empty string, so a skin that lacks a resource keeps the view's
 * current value. The compound-drawable and button constants size their drawable through
 * sizeDrawable or sizeDrawableDouble, which read SkinManager.appContext as set by
 * SkinManager.init.
 */
package com.jalroria.android.commonlibrary.changeskin;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.display.ScreenAdapter;
import com.jalroria.android.commonlibrary.util.TextSizeManager;

public enum SkinAttrType {
    // 背景
    BACKGROUND("background") {
        // Tries the name as a drawable first, and only tries a color of the same name when no
        // drawable resolves. A missing color is swallowed, so the background stays as it was.
        // Example: background:bg_main uses drawable bg_main if it exists, else color bg_main.
        @Override
        public void apply2(View view, String attrValueRefName,
                           SkinResources skinResources) throws Exception {
            Drawable bg = skinResources.getDrawable(attrValueRefName);
            if (bg != null) {
                view.setBackgroundDrawable(bg);
            } else {
                try {
                    view.setBackgroundColor(skinResources.getColor(attrValueRefName));
                } catch (Resources.NotFoundException e) {
                    ;
                }
            }

        }
    },
    LAYOUTWIDTH("layout_width") {
        @Override
        public void apply2(View view, String attrValueRefName,
                           SkinResources skinResources) throws Exception {
            // getDimension returns 0 for a missing dimen, so 0 means leave the layout alone.
            // Otherwise the view gets new LinearLayout.LayoutParams whose height is the current
            // laid-out height (0 before the first layout pass). Any other fields of the previous
            // params are not carried over.
            float width = skinResources.getDimension(attrValueRefName);
            if (width != 0) {
                // 获取px
                view.setLayoutParams(new LinearLayout.LayoutParams(
                        (int) width,
                        view.getHeight()));
            }
        }
    },
    LAYOUTHEIGHT("layout_height") {
        @Override
        public void apply2(View view, String attrValueRefName,
                           SkinResources skinResources) throws Exception {
            // Same as LAYOUTWIDTH with the roles swapped: the current laid-out width is kept and
            // only the height comes from the skin.
            float height = skinResources.getDimension(attrValueRefName);
            if (height != 0) {
                // 获取px
                view.setLayoutParams(new LinearLayout.LayoutParams(
                        view.getWidth(), (int) height));
            }
        }
    },
    // 设置ImageView image
    SRC("src") {
        @Override
        public void apply2(View view, String attrValueRefName,
                           SkinResources skinResources) throws Exception {
            // Views that are not ImageViews ignore this attribute, and a missing drawable keeps
            // the current image.
            if (view instanceof ImageView) {
                Drawable src = skinResources.getDrawable(attrValueRefName);
                if (src != null) {
                    ((ImageView) view).setImageDrawable(src);
                }
            }
        }

    },
    // 设置字体颜色
    TEXTCOLOR("textColor") {
        @Override
        public void apply2(View view, String attrValueRefName, SkinResources skinResources) throws Exception {
            if (view instanceof TextView) {
                // Goes through getColorStateList so that per-state colors in the skin are kept.
                // Null means the color is missing, and the text color is then left unchanged.
                ColorStateList textColor = skinResources.getColorStateList(attrValueRefName);
                if (textColor != null)
                    ((TextView) view).setTextColor(textColor);
            }
        }
    },
    // 设置字体提示颜色
    TEXTCOLORHINT("textColorHint") {
        @Override
        public void apply2(View view, String attrValueRefName, SkinResources skinResources) throws Exception {
            if (view instanceof TextView) {
                // Same lookup as TEXTCOLOR, applied to the hint color instead.
                ColorStateList textColor = skinResources.getColorStateList(attrValueRefName);
                if (textColor != null)
                    ((TextView) view).setHintTextColor(textColor);
            }
        }
    },
    // 设置字体大小
    TEXTSIZE("textSize") {
        @Override
        public void apply2(View view, String attrValueRefName, SkinResources skinResources) throws Exception {
            if (view instanceof TextView) {
                float size = skinResources.getDimension(attrValueRefName);
                // 0 means the dimen is missing. The size is already in pixels.
                if (size != 0) {
                    ((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
                }
            }
        }
    },
    // 设置字体大小
    TEXT_SIZE_EXT("textSizeExt") {
        @Override
        public void apply2(View view, String attrValueRefName, SkinResources skinResources) throws Exception {
            if (view instanceof TextView) {
                // The size comes from ScreenAdapter, keyed by the entry's value, and skinResources
                // plays no part here. A result of 0 leaves the size unchanged, and any other
                // result is set as pixels.
                float size = ScreenAdapter.getTextSizeLevel(view.getContext(), attrValueRefName);
                if (size != 0) {
                    ((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
                }
            }
        }
    },
    // 按当前字号风格设置字号
    TEXT_SIZE_IN_CURRENT_TEXTSIZE_STYLE("textSizeStyle") {
        @Override
        public void apply2(View view, String attrValueRefName, SkinResources skinResources) throws Exception {
            // Hands the view and the value to TextSizeManager with no view-type check and no skin
            // resource lookup here.
            TextSizeManager.getInstance().applyTextSize(view, attrValueRefName);
        }

    },
    // 设置文字
    TEXT("text") {
        @Override
        public void apply2(View view, String attrValueRefName, SkinResources skinResources) throws Exception {
            if (view instanceof TextView) {
                String text = skinResources.getString(attrValueRefName);
                // getString returns an empty string rather than null when the string is missing,
                // so this check is the not-found case. As a result, a skin cannot set a text to
                // empty.
                if (!text.equals("")) {
                    ((TextView) view).setText(text);
                }
            }
        }
    },
    // 设置TextView左侧图标
    DRAWABLESTART("drawableStart") {
        @Override
        public void apply2(View view, String attrValueRefName, SkinResources skinResources) throws Exception {
            if (view instanceof TextView) {
                Drawable drawableStart = skinResources.getDrawable(attrValueRefName);

                // With no skin drawable, the view's current drawable at index 0 of
                // getCompoundDrawables() (left, top, right, bottom) is reused so that it still
                // gets resized. If the view has none either, the null reaches sizeDrawable, whose
                // exception leaves apply2.
                if (drawableStart == null) {
                    drawableStart = (((TextView) view).getCompoundDrawables())[0];
                }
                // setCompoundDrawables draws with the drawable's existing bounds, so the sizing
                // must come first. The setter call then clears the top, right and bottom
                // drawables.
                sizeDrawable(drawableStart, view);
                ((TextView) view).setCompoundDrawables(drawableStart, null, null, null);
            }
        }
    },
    // 设置TextView左侧图标
    DRAWABLELEFTA("drawableLeft") {
        @Override
        public void apply2(View view, String attrValueRefName, SkinResources skinResources) throws Exception {
            if (view instanceof TextView) {
                Drawable drawableLeft = skinResources.getDrawable(attrValueRefName);
                // Same fallback and sizing as DRAWABLESTART, using compound slot 0.
                if (drawableLeft == null) {
                    drawableLeft = (((TextView) view).getCompoundDrawables())[0];
                }
                sizeDrawable(drawableLeft, view);
                ((TextView) view).setCompoundDrawables(drawableLeft, null, null, null);
            }
        }
    },
    // 设置TextView左侧图标（两倍大小）
    DRAWABLELEFTABIG("drawableLeftBig") {
        @Override
        public void apply2(View view, String attrValueRefName, SkinResources skinResources) throws Exception {
            if (view instanceof TextView) {
                Drawable drawableLeft = skinResources.getDrawable(attrValueRefName);
                if (drawableLeft == null) {
                    drawableLeft = (((TextView) view).getCompoundDrawables())[0];
                }
                // Doubled bounds: a 24px text size gives 48x48.
                sizeDrawableDouble(drawableLeft, view);
                ((TextView) view).setCompoundDrawables(drawableLeft, null, null, null);
            }
        }
    },
    // 设置TextView顶部图标
    DRAWABLETOP("drawableTop") {
        @Override
        public void apply2(View view, String attrValueRefName, SkinResources skinResources) throws Exception {
            if (view instanceof TextView) {
                Drawable drawableTop = skinResources.getDrawable(attrValueRefName);
                if (drawableTop == null) {
                    // Index 1 is the top slot. The setter clears the other three slots.
                    drawableTop = (((TextView) view).getCompoundDrawables())[1];
                }
                sizeDrawable(drawableTop, view);
                ((TextView) view).setCompoundDrawables(null, drawableTop, null, null);
            }
        }
    },
    // 设置CheckBox按钮图标
    BUTTON("button") {
        @Override
        public void apply2(View view, String attrValueRefName, SkinResources skinResources) throws Exception {
            if (view instanceof CheckBox) {
                Drawable src = skinResources.getDrawable(attrValueRefName);
                if (src != null) {
                    // CheckBox is a TextView, so the button is sized to the checkbox's text size.
                    sizeDrawable(src, view);
                    ((CheckBox) view).setButtonDrawable(src);
                }
            }
        }
    },
    // 设置分割线
    DIVIDER("divider") {
        @Override
        public void apply2(View view, String attrValueRefName, SkinResources skinResources) throws Exception {
            // ListView and LinearLayout use different divider setters. Other view types ignore
            // this attribute.
            if (view instanceof ListView) {
                Drawable divider = skinResources.getDrawable(attrValueRefName);
                if (divider != null) {
                    ((ListView) view).setDivider(divider);
                }
            } else if (view instanceof LinearLayout) {
                Drawable divider = skinResources.getDrawable(attrValueRefName);
                if (divider != null) {
                    ((LinearLayout) view).setDividerDrawable(divider);
                }
            }
        }

    };

    /**
     * attrName must equal the text before the colon in a skin tag entry for SkinManager to pick
     * this constant.
     */
    SkinAttrType(String attrName) {
        this.attrName = attrName;
    }

    /**
     * Exceptions thrown here are caught per attribute by SkinManager.applyAttr, so a failing entry
     * does not stop the other entries of a tag.
     */
    public abstract void apply2(View view, String attrValueRefName,
                                SkinResources skinResources) throws Exception;

    /**
     * Package-private and not final. It is set once by the constructor.
     */
    String attrName;

    public String getAttrName() {
        return attrName;
    }

    /**
     * Gives the drawable square bounds from the origin. A fallback side is computed from
     * ScreenAdapter on every call, but a TextView replaces it with its text size in pixels, and
     * every caller in this enum passes a TextView. Example: a 42px text size gives bounds
     * 0,0,42,42.
     */
    public void sizeDrawable(Drawable drawable, View view) {
        int x = (int) ScreenAdapter.getScaledSizeFor720(SkinManager.appContext, ScreenAdapter.getPercentSize(SkinManager.appContext, 3.0f, true));
        if (view instanceof TextView) {
            x = (int) ((TextView) view).getTextSize();
        }
        drawable.setBounds(0, 0, x, x);
    }

    /**
     * Uses the same side as sizeDrawable, but the bounds are twice as wide and twice as tall.
     */
    public void sizeDrawableDouble(Drawable drawable, View view) {
        int x = (int) ScreenAdapter.getScaledSizeFor720(SkinManager.appContext, ScreenAdapter.getPercentSize(SkinManager.appContext, 3.0f, true));
        if (view instanceof TextView) {
            x = (int) ((TextView) view).getTextSize();
        }
        drawable.setBounds(0, 0, x * 2, x * 2);
    }
}
