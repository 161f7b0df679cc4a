/*
 * A list adapter over a File array that inflates listitem_path rows showing each file's name.
 * setFiles swaps the array and refreshes the list.
 */
package com.nordetix.selfiecamera.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nordetix.tf.selfiecamera.R;

import java.io.File;

class FileListAdapter extends BaseAdapter {
    private File[] files;
    private LayoutInflater inflater;

    public FileListAdapter(Context context, File[] files) {
        this.files = files;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null array counts as empty, so the list shows no rows instead of failing.
        return files == null ? 0 : files.length;
    }

    public File getFileAt(int position) {
        // Returns null when no array is set. Otherwise the position must be within bounds, or the
        // array access throws.
        return files == null ? null : files[position];
    }

    @Override
    public Object getItem(int position) {
        return getFileAt(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell items apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when the list offers one, and inflates a new row only otherwise.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listitem_path, parent, false);
        }
        File file = getFileAt(position);
        ((TextView) convertView.findViewById(R.id.tv_path)).setText(file.getName());
        return convertView;
    }

    /**
     * notifyDataSetChanged makes the list query getCount and getView again for the new array.
     */
    public void setFiles(File[] files) {
        this.files = files;
        notifyDataSetChanged();
    }
}
