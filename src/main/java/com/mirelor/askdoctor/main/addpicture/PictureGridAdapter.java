/*
 * Grid adapter for picked pictures, backed by the shared ImageUtils lists. In edit state it adds
 * one trailing "add" cell after the pictures, unless hideLastPic is set. The total is capped at 6
 * cells, or 3 in comment mode. Each delete button gets a DeleteClickListener bound to its
 * position, which removes the matching path and bitmap and refreshes the grid. loading() rebuilds
 * the bitmaps from the paths whenever the pictures change.
 */
package com.mirelor.askdoctor.main.addpicture;

import android.annotation.TargetApi;
import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.mirelor.R;
import com.mirelor.common.logger.Logger;
import com.mirelor.common.ui.views.RoundCornerImageView;

import java.util.List;

/**
 * Shows the shared static list ImageUtils.getBitmaps() and keeps no list of its own, so every instance
 * displays the same pictures.
 */
public class PictureGridAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;
    private boolean shape;
    /**
     * Chooses the comment layout and caps the grid at 3 cells instead of 6.
     */
    private boolean commentMode;
    /**
     * Checked before commentMode when picking the layout; in either mode the delete button follows
     * editState.
     */
    private boolean dataMode;
    /**
     * Drops the trailing add cell in edit state; setting it does not refresh the grid by itself.
     */
    private boolean hideLastPic;
    private int maxCount;
    /**
     * Read by DeleteClickListener, which does nothing while this is null.
     */
    OnPictureDeleteListener listener;
    /**
     * Starts true, so a new grid shows the add cell.
     */
    private boolean editState = true;
    /**
     * Swaps the delete button's icon for the close icon.
     */
    private boolean showCloseIcon;

    public interface OnPictureDeleteListener {
        public void delete(String file);
    }

    public PictureGridAdapter(Context c) {
        context = c;
        inflater = LayoutInflater.from(c);
    }

    public PictureGridAdapter(Context c, boolean data) {
        this.dataMode = data;
        context = c;
        inflater = LayoutInflater.from(c);
    }

    public PictureGridAdapter(Context c, boolean data, boolean comment) {
        this.dataMode = data;
        this.commentMode = comment;
        context = c;
        inflater = LayoutInflater.from(c);
    }

    public PictureGridAdapter(Context c, boolean data, boolean comment, boolean isAdd) {
        this.dataMode = data;
        this.commentMode = comment;
        context = c;

        inflater = LayoutInflater.from(c);
        this.showCloseIcon = isAdd;
    }

    @Override
    public int getCount() {
        // Examples: 4 bitmaps in edit state give 5 cells, so the add cell appears. With 6 bitmaps,
        // min(7, 6) leaves no room for it. Outside edit state only pictures are counted.
        maxCount = 6;
        if(commentMode){
            maxCount = 3;
        }
        if (editState) {
            int base = hideLastPic ? ImageUtils.getBitmaps().size() : ImageUtils.getBitmaps().size() + 1;
            return Math.min(base, maxCount);
        } else {
            return Math.min(ImageUtils.getBitmaps().size(), maxCount);
        }
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    @TargetApi(16)
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A recycled view keeps the layout it was inflated with, so mixing modes on one adapter
        // would reuse mismatched layouts.
        if (convertView == null) {
            if (dataMode) {
                convertView = inflater.inflate(R.layout.add_piture_gridview_item_data, parent, false);
            } else if(commentMode){
                convertView = inflater.inflate(R.layout.add_piture_gridview_item_comments, parent, false);
            } else {
                convertView = inflater.inflate(R.layout.add_piture_gridview_item, parent, false);
            }
            holder = new ViewHolder();
            holder.imageView = (RoundCornerImageView) convertView.findViewById(R.id.item_image);
            holder.deleteButton = (ImageView) convertView.findViewById(R.id.item_image_delete);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (dataMode || commentMode) {
            if (editState) {
                holder.deleteButton.setVisibility(View.VISIBLE);
            } else {
                holder.deleteButton.setVisibility(View.GONE);
            }
        }
        if(showCloseIcon){
            holder.deleteButton.setImageResource(R.drawable.comment_close);
        }

        // A new listener is set on each bind so the captured position matches this cell.
        holder.deleteButton.setOnClickListener(new DeleteClickListener(this, position));

        // The slot after the last picture shows the "add picture" placeholder
        if (position == ImageUtils.getBitmaps().size()) {
            holder.deleteButton.setVisibility(View.GONE);
            convertView.setBackgroundColor(context.getResources().getColor(R.color.RGB_FFFFFF));
            if(commentMode){
                holder.imageView.setImageBitmap(BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.home_ask_details_input_ico_add));
            }else {
                holder.imageView.setImageBitmap(BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.interaction_ask_quiz_dotted_frame));
            }
            holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            if (position == 6) {
                holder.imageView.setVisibility(View.GONE);
            }
        } else {
            // Each bind shows a freshly re-encoded copy from compressImage, not the stored bitmap
            // itself.
            holder.imageView.setImageBitmap(ImageUtils.compressImage(ImageUtils.getBitmaps().get(position)));
            holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }

        return convertView;
    }


    public static class ViewHolder {
        public RoundCornerImageView imageView;
        public ImageView deleteButton;
    }

    public boolean isEditState() {
        return editState;
    }


    public boolean isShape() {
        return shape;
    }

    /**
     * Rebuilds the shared bitmap list from the path list. Paths that fail to decode are skipped,
     * so bitmaps can end up shorter than paths. Each bitmap is also saved under its bare file name, e.g.
     * "/a/b/img_01.jpg" becomes "img_01". If a path has no "." the substring throws, the list
     * stays partly filled and no refresh happens.
     */
    public void loading() {
        try {
            ImageUtils.getBitmaps().clear();
            List<String> paths = ImageUtils.getPaths();
            Bitmap bm;
            for (String str : paths) {
                bm = ImageUtils.revitionImageSize(str);
                if (null != bm) {
                    ImageUtils.getBitmaps().add(bm);
                    String newStr = "" + str.substring(str.lastIndexOf("/") + 1, str.lastIndexOf("."));
                    PictureFiles.saveBitmap(bm, newStr);
                }
            }
            // max counts paths, not the bitmaps that decoded.
            ImageUtils.setMax(ImageUtils.getPaths().size());
            notifyDataSetChanged();
        } catch (Exception e) {
            Logger.printThrowable(e);
        }
    }

    public void setEditState(boolean editState) {
        this.editState = editState;
        // Refreshes at once so the add cell and the delete buttons change together.
        this.notifyDataSetChanged();
    }

    public void setHideLastPic(boolean hideLastPic) {
        this.hideLastPic = hideLastPic;
    }

    public void setListner(OnPictureDeleteListener listener) {
        this.listener = listener;
    }


    public void setShape(boolean shape) {
        this.shape = shape;
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        // A null observer is skipped, because the base Observable throws IllegalArgumentException
        // on null.
        if (observer != null) {
            super.unregisterDataSetObserver(observer);
        }
    }

    /**
     * Same as loading().
     */
    public void update() {
        loading();
    }

}
