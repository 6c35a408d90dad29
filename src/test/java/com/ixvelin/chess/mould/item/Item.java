package com.ixvelin.chess.mould.item;

public class Item{

	/** price in gold*/
	private int price;
	/** item name*/
	private String name;
	/** item id*/
	private int id;
	public int getPrice(){
		return price;
	}

	public void setPrice(int price){
		this.price=price;
	}

	public String getName(){
		return name;
	}

	public void setName(String name){
		this.name=name;
	}

	public int getId(){
		return id;
	}

	public void setId(int id){
		this.id=id;
	}

}