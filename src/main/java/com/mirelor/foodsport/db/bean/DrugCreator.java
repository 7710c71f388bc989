package com.mirelor.foodsport.db.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 构建ModelDrug的Parcel
 * 
 */
final class DrugCreator implements Parcelable.Creator<ModelDrug>
    {
        /**
         * 创建ModelDrug的Parcel
         * 
         * @param parcel 包裹
         * @return ModelDrug
         */
        @Override
        public ModelDrug createFromParcel(Parcel parcel)
        {
            // Builds the drug through its Parcel constructor, which must read fields in the order
            // they were written.
            return new ModelDrug(parcel);
        }

        /**
         * 创建数组
         * 
         * @param size 数组大小
         * @return ModelDrug[]
         */
        @Override
        public ModelDrug[] newArray(int size)
        {
            // Array slots start as null.
            return new ModelDrug[size];
        }

    }
