/*
 * Models a food entry kept in the default_food table, with calories, carbohydrate, protein, fat,
 * serving number, type, unit, a calorie range and a description on top of RecordBase.
 * RECOMMEND_FOOD_TABLE names a second table that uses the same shape. getValues writes every field
 * under a column of the same name. The two getValuesFromCursor forms read back only the columns
 * the cursor holds. getDataFromDefault turns the entry into a ModelFood: score becomes the weight,
 * and calorie is treated as a value per 100 weight units when the meal's calories are worked out.
 * Equality and hashing use only the name.
 */
package com.mirelor.foodsport.db.bean;

import android.content.ContentValues;
import android.database.Cursor;

import com.mirelor.common.database.model.ModelDataBase;
import com.mirelor.common.utils.NetworkUtils;
import com.mirelor.foodsport.db.model.RecordBase;

public class DefaultFood extends RecordBase{
	/**
	 * 默认食物表名称
	 */
	public final static String DEFAULT_FOOD_TABLE = "default_food";
	/**
	 * 推荐食物表名称
	 */
	public final static String RECOMMEND_FOOD_TABLE = "recommend_food";
	/**
	 * kcal
	 */
	private float calorie;
	/**
	 * 碳水化合物
	 */
	private float carbohydrate;
	/**
	 * 蛋白质
	 */
	private float protein;
	/**
	 * 脂肪
	 */
	private float fat;
	
	/**
	 * Lower and upper calorie bounds, stored under the columns min_calorie and max_calorie.
	 */
	private float min_calorie;
	
	private float max_calorie;
	/**
	 * 份量
	 */
	private int number;
	
	/**
	 * Free-text description, stored in the "describe" column.
	 */
	private String describe;
	
	/**
	 * 食物类型
	 */
	private int type;
	/**
	 * 食物单位
	 */
	private String unit;

	public float getCalorie() {
		return calorie;
	}

	public void setCalorie(float calorie) {
		this.calorie = calorie;
	}

	public float getCarbohydrate() {
		return carbohydrate;
	}

	public void setCarbohydrate(float carbohydrate) {
		this.carbohydrate = carbohydrate;
	}

	/**
	 * 蛋白质
	 */
	public float getProtein() {
		return protein;
	}
	/**
	 * 蛋白质
	 */
	public void setProtein(float protein) {
		this.protein = protein;
	}
	/**
	 * 脂肪
	 */
	public float getFat() {
		return fat;
	}
	/**
	 * 脂肪
	 */
	public void setFat(float fat) {
		this.fat = fat;
	}

	public int getNumber() {
		return number;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public float getMin_calorie() {
		return min_calorie;
	}

	public void setMin_calorie(float min_calorie) {
		this.min_calorie = min_calorie;
	}

	public float getMax_calorie() {
		return max_calorie;
	}

	public void setMax_calorie(float max_calorie) {
		this.max_calorie = max_calorie;
	}

	public String getDescribe() {
		return describe;
	}

	public void setDescribe(String describe) {
		this.describe = describe;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}
	
	/**
	 * 将数据转换成的ContentValues
	 */
	@Override
	public ContentValues getValues() {
		// Each field is put on top of the base values, including unit and describe when they are
		// null, so those columns are written as SQL NULL rather than left out.
		ContentValues values = super.getValues();
		values.put("calorie", calorie);
		values.put("carbohydrate", carbohydrate);
		values.put("protein", protein);
		values.put("fat", fat);
		values.put("number", number);
		values.put("type", type);
		values.put("unit", unit);
		values.put("min_calorie", min_calorie);
		values.put("max_calorie", max_calorie);
		values.put("describe", describe);
		return values;
	}
	
	/**
	 * 将数据库查询值给值对应的元素
	 */
	@Override
	public void getValuesFromCursor(Cursor cs) {
		// Each column is read only if the cursor selected it, and a missing column keeps the
		// field's current value. This lets a query that selects only some columns fill a partial
		// record. The base columns are read first, through super.
		super.getValuesFromCursor(cs);
		int index = cs.getColumnIndex("calorie");
    	if(index > -1){
    		setCalorie(cs.getFloat(index));
    	}
    	index = cs.getColumnIndex("carbohydrate");
    	if(index > -1){
    		setCarbohydrate(cs.getFloat(index));
    	}
    	index = cs.getColumnIndex("protein");
    	if(index > -1){
    		setProtein(cs.getFloat(index));
    	}
    	index = cs.getColumnIndex("fat");
    	if(index > -1){
    		setFat(cs.getFloat(index));
    	}
    	index = cs.getColumnIndex("number");
    	if(index > -1){
    		setNumber(cs.getInt(index));
    	}
    	
    	index = cs.getColumnIndex("type");
    	if(index > -1){
    		setType(cs.getInt(index));
    	}
    	
    	index = cs.getColumnIndex("unit");
    	if(index > -1){
    		setUnit(cs.getString(index));
    	}
    	
    	index = cs.getColumnIndex("min_calorie");
    	if(index > -1){
    		setMin_calorie(cs.getFloat(index));
    	}
    	
    	index = cs.getColumnIndex("max_calorie");
    	if(index > -1){
    		setMax_calorie(cs.getFloat(index));
    	}
    	
    	index = cs.getColumnIndex("describe");
    	if(index > -1){
    		setDescribe(cs.getString(index));
    	}
	}

	@Override
	public String getDefaultTableName() {
		return DEFAULT_FOOD_TABLE;
	}	
	
	/**
	 * 数据查询
	 * 
	 * @param data
	 * @param cs
	 */
    public static void getValuesFromCursor(DefaultFood data, Cursor cs)
    {
    	// Same column handling as the instance method, but the RecordBase columns are filled last,
    	// after the food-specific ones.
    	int index = cs.getColumnIndex("calorie");
    	if(index > -1){
    		data.setCalorie(cs.getFloat(index));
    	}
    	index = cs.getColumnIndex("carbohydrate");
    	if(index > -1){
    		data.setCarbohydrate(cs.getFloat(index));
    	}
    	index = cs.getColumnIndex("protein");
    	if(index > -1){
    		data.setProtein(cs.getFloat(index));
    	}
    	index = cs.getColumnIndex("fat");
    	if(index > -1){
    		data.setFat(cs.getFloat(index));
    	}
    	index = cs.getColumnIndex("number");
    	if(index > -1){
    		data.setNumber(cs.getInt(index));
    	}
    	
    	index = cs.getColumnIndex("type");
    	if(index > -1){
    		data.setType(cs.getInt(index));
    	}
    	
    	index = cs.getColumnIndex("unit");
    	if(index > -1){
    		data.setUnit(cs.getString(index));
    	}
    	
    	index = cs.getColumnIndex("min_calorie");
    	if(index > -1){
    		data.setMin_calorie(cs.getFloat(index));
    	}
    	
    	index = cs.getColumnIndex("max_calorie");
    	if(index > -1){
    		data.setMax_calorie(cs.getFloat(index));
    	}
    	
    	index = cs.getColumnIndex("describe");
    	if(index > -1){
    		data.setDescribe(cs.getString(index));
    	}
        RecordBase.getValuesFromCursor(data, cs);
    }

	@Override
	public ModelDataBase getDataFromDefault() {
		ModelFood data = new ModelFood();
		data.setName(getName());
		data.setFromType(getFrom());
		// Both results are truncated by the int casts. For example, score 150 and calorie 52 give
		// a weight of 150 and a caloric value of (int)(52 / 100 * 150) = 78. A score of 150.7
		// would still give a weight of 150.
		data.setWeight((int) score);
		data.setCaloric((int) (getCalorie()/100f*score));
		data.markModify();
		return data;
	}

	@Override
	public int hashCode() {
		// Only the name feeds the hash, with a null type. This matches equals, which compares
		// names only.
		return NetworkUtils.getHashCode(null,  new String[]{getName()});
	}

	@Override
	public boolean equals(Object o) {
		boolean result = super.equals(o);
		if(!result){
			if(o == null || !(o instanceof DefaultFood))
				return false;			
		    // Reached only when super.equals fails. The other entry's name must be non-null, or
		    // this throws.
		    return ((DefaultFood)o).getName().equals(getName());
		}
		return  true;
	}	
}
