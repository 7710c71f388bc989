package com.mirelor.invitefriends.main;

/**
 * Each constant pairs an id from 1 to 4 with a name. The setters change the shared constant for
 * the whole process.
 */
public enum Recommend {
	RECOMMEND_1(1, "recommend_1"), RECOMMEND_2(2, "recommend_2"), RECOMMEND_3(3, "recommend_3"), RECOMMEND_OK(4, "ok");

	private int id;
	private String name;

	private Recommend(int id, String name) {
		this.id = id;
		this.name = name;
	}

	/**
	 * @return the id
	 */
	public int getId() {
		return id;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param id
	 *            the id to set
	 */
	public void setId(int id) {
		this.id = id;
	}

	/**
	 * @param name
	 *            the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}
}
