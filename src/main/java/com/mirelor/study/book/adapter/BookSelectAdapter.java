/*
 * Shows a grid of book covers, each with a selection badge, and tracks which books are selected.
 * The flags sit in deleteList, one Boolean per book, at the same index as the book. changeState
 * flips one flag: in multi-select mode it also keeps selectCount in step, and in single-select
 * mode it clears the previous choice first. getView reads the flags to pick each badge's
 * background. setList swaps in a new book list and rebuilds the flags to match it.
 */
package com.mirelor.study.book.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mirelor.R;
import com.mirelor.common.net.client.NetClientProvider;
import com.mirelor.common.utils.StringUtils;
import com.mirelor.study.book.bean.Book;

import java.util.List;
import java.util.Vector;

/**
 * 显示书籍图片的adapter
 */

public class BookSelectAdapter extends BaseAdapter {

    /**
     * Built once from the constructor's context and reused to inflate every row.
     */
    private LayoutInflater inflater;
    private Context context;
    // 点击删除标志
    private Vector<Boolean> deleteList = new Vector<Boolean>();
    // 显示的书籍类型 false:我的书籍（点击直接打开书籍） true:分享
    private boolean multiSelect;
    // 记录单选上一次的选中
    private int lastSelected = 0;
    // 选中书籍数目
    private int selectCount = 0;
    /**
     * Must stay the same length as deleteList, because getView indexes both by the same position.
     */
    private List<Book> books;

    /**
     * Every book starts unselected; lastSelected starts at 0 here but at -1 after setList.
     */
    public BookSelectAdapter(Context context, boolean multiSelect, List<Book> books) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        this.multiSelect = multiSelect;
        this.books = books;
        for (int i = 0; i < this.books.size(); i++) {
            deleteList.add(false);
        }
    }

    // 查看详情 or 更改选中
    public void changeState(int index) {
        // Multi-select mode toggles only this index; for example, count 2 becomes 3 when index 4
        // goes from false to true, and back to 2 on a second tap.
        if (multiSelect) {
            this.deleteList.setElementAt(!this.deleteList.elementAt(index), index);
            if (!this.deleteList.elementAt(index)) {
                selectCount--;
            } else {
                selectCount++;
            }
        } else {
            // Single-select mode clears the previous choice before toggling, so selectCount is
            // left unchanged. If index equals lastSelected, the flag is first cleared and then
            // toggled back to true, so a second tap on the same book keeps it selected.
            if (this.lastSelected != -1) {
                this.deleteList.setElementAt(false, this.lastSelected);
            }
            this.deleteList.setElementAt(!this.deleteList.elementAt(index), index);
            this.lastSelected = index;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return books.size();
    }

    /**
     * Returns the live vector, so a caller's changes show up on the next redraw.
     */
    public Vector<Boolean> getDeleteList() {
        return deleteList;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the Book; use getList().get(position) to get the
        // book.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public List<Book> getList() {
        return books;
    }

    public int getSelectCount() {
        return selectCount;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        BookViewHolder holder = null;
        if (convertView == null) {
            holder = new BookViewHolder();
            convertView = inflater.inflate(R.layout.my_book_adapter_item, null);
            holder.bookImage = (ImageView) convertView.findViewById(R.id.book_image);
            holder.selectTag = (LinearLayout) convertView.findViewById(R.id.select_tag);
            convertView.setTag(holder);
        } else {
            holder = (BookViewHolder) convertView.getTag();
        }

        // The badge is visible in both states, and only its background tells selected from
        // unselected.
        if (deleteList.elementAt(position)) {
            holder.selectTag.setVisibility(View.VISIBLE);
            holder.selectTag.setBackgroundResource(R.drawable.select_book_bg);
        } else {
            holder.selectTag.setVisibility(View.VISIBLE);
            holder.selectTag.setBackgroundResource(R.drawable.un_select_book_bg);
        }
        // Cover loading is the same as in BookShelfAdapter.loadCover.
        loadCover(holder.bookImage, books.get(position).getThumbnailUrl());
        return convertView;
    }

    /**
     * 加载书籍图片
     *
     * @param imageView 图片控件
     * @param url       图片链接地址
     */
    private void loadCover(ImageView imageView, String url) {
        // An empty url keeps the add_books placeholder. Otherwise the placeholder is set first
        // whenever the view's tag is not this url, so a reused row does not keep showing another
        // book's cover while loadImage runs.
        if (StringUtils.isNull(url)) {
            imageView.setImageResource(R.drawable.add_books);
        } else {
            if (!url.equals(imageView.getTag())) {
                imageView.setImageResource(R.drawable.add_books);
            }
            NetClientProvider.getClient(context).loadImage(imageView, url, R.drawable.add_books, R.drawable.add_books);
        }
    }

    /**
     * 全选 or 全部取消
     *
     * @param selectAll true:全选
     * @param changeUI  true:改变当前界面选择状态
     */
    public void selectAll(boolean selectAll, boolean changeUI) {
        // Nothing changes when selectAll is false or the list is empty, though the grid still
        // redraws. When selectAll is true, changeUI picks the outcome: true marks every book and
        // sets the count to the vector's size, and false clears every flag and sets the count to
        // 0.
        if (selectAll && books.size() > 0) {
            if (changeUI) {
                for (int i = 0; i < books.size(); i++) {
                    deleteList.setElementAt(true, i);
                }
                selectCount = deleteList.size();
            } else {
                for (int i = 0; i < books.size(); i++) {
                    deleteList.setElementAt(false, i);
                }
                selectCount = 0;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Replaces only the books; deleteList and lastSelected keep their old values, so the new list
     * must have the same length.
     */
    public void setCurrentList(List<Book> currentBookList) {
        this.books = currentBookList;
    }

    // 添加书籍上架
    public void setList(List<Book> books) {
        this.books = books;
        // Rebuilds the flags so they match the new list's length; selectCount is not reset here.
        deleteList.removeAllElements();
        // -1 tells changeState that no earlier single selection needs clearing.
        lastSelected = -1;
        for (int i = 0; i < books.size(); i++) {
            deleteList.add(false);
        }
    }


    /**
     * Clears only the flags. selectCount and the visible badges stay as they were until
     * setSelectCount and notifyDataSetChanged are called.
     */
    public void setSelectCancle(boolean cancle) {
        if (cancle) {
            for (int i = 0; i < deleteList.size(); i++) {
                deleteList.setElementAt(false, i);
            }
        }
    }


    // 设置选择个数的计数
    public void setSelectCount(int selectCount) {
        this.selectCount = selectCount;
    }

    // 内部ViewHolder
    static class BookViewHolder {
        ImageView bookImage;
        LinearLayout selectTag;
    }

}
