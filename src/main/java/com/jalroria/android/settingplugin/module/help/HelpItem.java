/*
 * One help entry. Its title and content are rendered from the HTML in the MAININFO and DETAILINFO
 * columns, and expanded records whether the list shows the content. Embedded images are taken from
 * the skin, fall back to a default drawable, and are scaled down to fit a maximum width.
 */
package com.jalroria.android.settingplugin.module.help;

import android.content.ContentValues;
import android.graphics.drawable.Drawable;
import android.text.Html;

import com.jalroria.android.commonlibrary.changeskin.SkinManager;

public class HelpItem
{

    private CharSequence title;

    private CharSequence content;

    /**
     * Starts collapsed; HelpViewHolder sets it on tap and HelpAdapter reads it when binding.
     */
    private boolean expanded = false;

    public static HelpItem fromContentValues(ContentValues contentValues,
                                             final Drawable defaultDrawable, final int maxWidth)
    {
        final Html.ImageGetter imageGetter = new Html.ImageGetter()
        {
            @Override
            public Drawable getDrawable(String source)
            {
                // The img tag's source string is passed to the skin manager to look up a drawable.
                Drawable drawable = SkinManager.getInstance().getSkinDrawable(source);

                if(drawable == null)
                {
                    drawable = defaultDrawable;
                }

                int imgHeight = drawable.getIntrinsicHeight();
                int imgWidth = drawable.getIntrinsicWidth();
                // Only images wider than maxWidth are scaled, and the aspect ratio is kept: 1200
                // by 600 with maxWidth 930 becomes 930 by 465. Narrower images keep their
                // intrinsic size.
                if(imgWidth > maxWidth)
                {
                    int tempWidth = maxWidth;
                    imgHeight = new Double((imgHeight / (double)imgWidth * maxWidth)).intValue();
                    imgWidth = tempWidth;
                }
                // Bounds must be set for the drawable to take up space in the rendered text.
                drawable.setBounds(0, 0, imgWidth, imgHeight);
                return drawable;
            }
        };

        HelpItem helpItem = new HelpItem();

        String mainInfoStr = contentValues.getAsString("MAININFO");
        String detailInfoStr = contentValues.getAsString("DETAILINFO");

        // The title and the content share one image getter, so images in both follow the same
        // scaling rule.
        helpItem.setTitle(Html.fromHtml(mainInfoStr, imageGetter, null));
        helpItem.setContent(Html.fromHtml(detailInfoStr, imageGetter, null));

        return helpItem;
    }

    public void setTitle(CharSequence title)
    {
        this.title = title;
    }

    public void setExpanded(boolean expanded)
    {
        this.expanded = expanded;
    }

    public boolean isExpanded()
    {
        return this.expanded;
    }

    public CharSequence getTitle()
    {
        return title;
    }

    public void setContent(CharSequence content)
    {
        this.content = content;
    }

    public CharSequence getContent()
    {
        return content;
    }

}
