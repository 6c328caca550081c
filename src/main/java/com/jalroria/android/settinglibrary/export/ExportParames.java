/*
 * Mutable holder that carries a Context, an ExportDTO and a ProgressListener into
 * ExportInterface.exportData; each field stays null until its setter is called.
 */
package com.jalroria.android.settinglibrary.export;

import android.content.Context;

import com.jalroria.android.commonlibrary.widget.ProgressListener;

public class ExportParames
{
    private ExportDTO exportDTO;

    public Context getContext()
    {
        return context;
    }

    private Context context;

    /**
     * The listener is handed on as is; nothing here checks it for null.
     */
    private ProgressListener event;

    public ExportDTO getExportDTO()
    {
        return exportDTO;
    }

    public ProgressListener getEvent()
    {
        return event;
    }


    public void setContext(Context context)
    {
        this.context = context;
    }

    public void setEvent(ProgressListener event)
    {
        this.event = event;
    }

    public void setExportDTO(ExportDTO exportDTO)
    {
        this.exportDTO = exportDTO;
    }
}
