package com.mirelor.common.ui.views;

import java.util.List;

/**
 * 
 * <p>
 * Description: 滑动窗列对象
 */
public class WheelColumn
{
    /**
     * One wheel column: its items, the selected index, a layout weight and an optional label. The
     * defaults are index 0, weight 1 and no label.
     */
    private List<String> datas;
    private int currentIndex;
    private int weight;
    private String label = null;

    /**
     * 
     * 构造函数.
     */
    public WheelColumn(List<String> datas)
    {
        this(datas, 0);
    }
    
    /**
     * 
     * 构造函数.
     * @param datas
     * @param currentIndex
     */
    public WheelColumn(List<String> datas, int currentIndex)
    {
        this(datas, currentIndex, 1);
    }

    /**
     * 
     * 构造函数.
     * @param datas 集合
     * @param currentIndex 当前的索引值
     * @param weight 权重 -主要用于设置宽度
     */
    public WheelColumn(List<String> datas, int currentIndex, int weight)
    {
        this(datas, currentIndex, weight, null);
    }

    /**
     * 
     * 构造函数.
     * @param datas 集合
     * @param currentIndex 当前索引值
     * @param weight 权重
     * @param label 显示文字
     */
    public WheelColumn(List<String> datas, int currentIndex, int weight, String label)
    {
        this.datas = datas;
        this.currentIndex = currentIndex;
        this.weight = weight;
        this.label = label;
    }

    /**
     * 
     * 构造函数.
     * @param datas 集合
     * @param currentItem 当前选中的item
     * @param weight 权重
     * @param label 显示的文字
     */
    public WheelColumn(List<String> datas, String currentItem, int weight, String label)
    {
        this.datas = datas;
        // An item that is not found selects index 0, not -1.
        this.currentIndex = indexOf(datas, currentItem);
        this.weight = weight;
        this.label = label;
    }

    /**
     * Returns the first index whose item equals currentItem, or 0 if there is none. currentItem
     * must be non-null unless datas is empty.
     */
    private int indexOf(List<String> datas, String currentItem)
    {
        for (int i = 0; i < datas.size(); i++)
        {
            // equals is called on currentItem, so matching items must be equal strings, not just
            // the same text in another type.
            if (currentItem.equals(datas.get(i)))
            {
                return i;
            }
        }
        return 0;
    }

    public int getCurrentIndex()
    {
        return currentIndex;
    }

    public List<String> getDatas()
    {
        return datas;
    }

    public String getLabel()
    {
        return label;
    }

    public int getWeight()
    {
        return weight;
    }

    public void setCurrentIndex(int currentIndex)
    {
        this.currentIndex = currentIndex;
    }

    public void setDatas(List<String> datas)
    {
        this.datas = datas;
    }

    public void setLabel(String label)
    {
        this.label = label;
    }

    public void setWeight(int weight)
    {
        this.weight = weight;
    }

}
