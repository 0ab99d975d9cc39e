/*
 * Collects a text layer's strings from its TextItem list and lets callers replace matching strings
 * in place.
 */
package com.lansosdk.LanSongAe;

import com.lansosdk.LanSongAe.model.TextItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 提取文本层的信息,保存
 *
 */

public class LSOAeTextLayerInfo {
	public String layerName;
	private List<String> allTexts;
	private List<TextItem> textEntries;

	public LSOAeTextLayerInfo(String name, List<TextItem> list) 
	{
		this.layerName =name;
		this.textEntries = list;
		// With a null list, allTexts stays null, so getAlltexts returns null.
		if(this.textEntries!=null){
			allTexts=new ArrayList<String>();
			for (TextItem item : this.textEntries) {
				allTexts.add(item.text);
			}
		}
	}


	public List<String> getAlltexts() {
		 return allTexts;
	}
	
	public String getLayerName() {
		return layerName;
	}
	
    /**
     * Every item whose text equals oldText is changed. The list from getAlltexts still holds the
     * texts read at construction.
     */
    public void setText(String oldText, String newText) {
		if (this.textEntries != null) {
			for (TextItem item : this.textEntries) {
				 if(item.text!=null && item.text.equals(oldText)){
					 item.text = newText;
				 }
			}
		}
	}
}
