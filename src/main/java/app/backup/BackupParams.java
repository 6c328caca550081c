/*
 * Carries one backup call's inputs: the context used to reach preferences, the values checked for
 * a region code, and the progress listener that receives a message when backup is refused.
 */
package app.backup;

import android.content.ContentValues;
import android.content.Context;

import com.jalroria.android.commonlibrary.widget.ProgressListener;

public class BackupParams
{
	private Context context;
	private ContentValues values;
	private ProgressListener progressWidget;
	
	public Context getContext()
	{
		return this.context;
	}
	
	public void setValues(ContentValues values)
	{
		this.values = values;
	}
	
	public void setContext(Context context)
	{
		this.context = context;
	}
	
	public void setProgressWidget(ProgressListener progressWidget)
	{
		this.progressWidget = progressWidget;
	}
	
	public ContentValues getValues()
	{
		return this.values;
	}
	
	public ProgressListener getProgressWidget()
	{
		return this.progressWidget;
	}
}
