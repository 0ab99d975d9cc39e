/*
 * Immutable holder: pairKind 0 holds one layer with an index, and pairKind 1 holds two layers with
 * firstIndex set to 0.
 */
package com.lansosdk.box;

public final class LayerPair
{
	public final Layer firstLayer;
	public final Layer secondLayer;
	public final int firstIndex;
	
	public final int pairKind;
	
	public LayerPair(Layer layer,int index){
		 this.firstLayer=layer;
		 this.firstIndex=index; 
		 this.secondLayer=null;
		 this.pairKind=0;
	}
	
	public LayerPair(Layer layer1,Layer layer2){
		this.firstLayer=layer1;
		this.secondLayer=layer2;
		this.firstIndex=0;
		this.pairKind=1;
	}
}
