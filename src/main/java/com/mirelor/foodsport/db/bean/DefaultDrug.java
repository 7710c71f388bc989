/*
 * Represents a drug entry in the default_drug table, adding a DrugType to the fields RecordBase
 * provides. getValues and getValuesFromCursor handle the base columns first and then the integer
 * "type" column, which maps to a DrugType through its type id. getDataFromDefault turns the entry
 * into a new ModelDrug, copying name, source, score as the count, and type. Equality and hashing
 * both go by name plus type, so entries with the same name but a different type stay distinct.
 */
package com.mirelor.foodsport.db.bean;

import android.content.ContentValues;
import android.database.Cursor;

import com.mirelor.common.database.model.ModelDataBase;
import com.mirelor.common.utils.NetworkUtils;
import com.mirelor.foodsport.db.model.DrugType;
import com.mirelor.foodsport.db.model.RecordBase;

public class DefaultDrug extends RecordBase {

	/**
	 * 药品类型
	 */
	private DrugType type;
	
	/**
	 * 默认药品表名称
	 */
	public final static String DEFAULT_DRUG_TABLE = "default_drug";
	
	@Override
	public String getDefaultTableName() {
		return DEFAULT_DRUG_TABLE;
	}

	public DrugType getType() {
		return type;
	}

	public void setType(DrugType type) {
		this.type = type;
	}

	@Override
	public boolean equals(Object o) {
		boolean result = super.equals(o);
		if(!result){
			if(o != null && o instanceof DefaultDrug){
				DefaultDrug d = (DefaultDrug)o;
				// Reached only when super.equals fails. The other entry's name must be non-null
				// here. Types are compared with ==, so both entries must hold the same DrugType
				// instance.
				return d.getName().equals(getName()) && d.getType() == getType();
			}
		    return false;		    
		}
		return  true;
	}	

	@Override
	public int hashCode() {
		// Hashes the same two values that equals compares, type and name, so equal entries get
		// equal hashes.
		return NetworkUtils.getHashCode(getType(),new String[]{getName()});
	}

	@Override
	public ModelDataBase getDataFromDefault() {
		ModelDrug drug = new ModelDrug();
		drug.setName(getName());
		drug.setFromType(getFrom());
		drug.setCount(score);
		drug.setDrugType(getType());
		drug.markModify();
		return drug;
	}
	
	/**
	 * 将数据转换成的ContentValues
	 */
	@Override
	public ContentValues getValues() {
		ContentValues values = super.getValues();
		// type must be set before saving; a null type makes getTypeId throw.
		values.put("type", type.getTypeId());
		return values;
	}
	
	/**
	 * 将数据库查询值给值对应的元素
	 */
	@Override
	public void getValuesFromCursor(Cursor cs) {
		super.getValuesFromCursor(cs);
		int index = cs.getColumnIndex("type");
    	// getColumnIndex returns -1 when the query did not select "type", and the current type is
    	// then kept.
    	if(index > -1){
    		setType(DrugType.getTypeByTypeId(cs.getInt(index)));
    	}
	}
	
    /**
     * Unlike the instance override, this reads "type" first and the base RecordBase columns after
     * it.
     */
    public static void getValuesFromCursor(DefaultDrug data, Cursor cs)
    {
    	int index = cs.getColumnIndex("type");
    	if(index > -1){
    		data.setType(DrugType.getTypeByTypeId(cs.getInt(index)));
    	}
        RecordBase.getValuesFromCursor(data, cs);
    }

	@Override
	public Object clone() throws CloneNotSupportedException {
		DefaultDrug obj = (DefaultDrug) super.clone();
		// The type reference is set again on the copy explicitly, so the clone shares the same
		// DrugType as the source.
		obj.setType(this.getType());
		return obj;
	}
}
