package com.ixvelin.chess.mould.shop;

import com.ixvelin.chess.mould.item.Item;
public class Goods{

	/** item sold, by item id*/
	private Item item;
	/** how many in one lot*/
	private int count;
	/** goods id*/
	private int id;
	public Item getItem(){
		return item;
	}

	public void setItem(Item item){
		this.item=item;
	}

	public int getCount(){
		return count;
	}

	public void setCount(int count){
		this.count=count;
	}

	public int getId(){
		return id;
	}

	public void setId(int id){
		this.id=id;
	}

}