/*
 * Receives the parsed template and stores it on the module. It then reports one result through
 * module.prepareListener.onPrepared(valid, error): a size error, a duration error, a parse error
 * or success.
 */
package com.lansosdk.box;

import com.lansosdk.aex.LSOAexImage;

final class AexJsonParseListener implements com.lansosdk.aex.AexParseListener
{
	private LSOAexModule module = null;
	
	AexJsonParseListener(LSOAexModule module)
	{
		this.module =module;
	}
	@Override
	public void onParsed(com.lansosdk.aex.AexTemplate template) {
		boolean itemValid = true;
		String error = null;
		
		// A null template, or a module with no prepareListener, takes the else branch; the
		// listener, when present, then gets false with the parse error.
		if(template!=null  && module.prepareListener!=null)
		{
			module.template = template;
			
			long imgDuration = 0;
			for(LSOAexImage image:template.getImages())
			{
				// The limit is on pixel area: 1000x900 (900000) passes, while 1280x721 (922880)
				// fails.
				if(image.width*image.height >1280*720){
					itemValid = false;
					error ="The size of the picture in the template cannot be greater than 720x1280(尺寸不能大于720x1280)";
					break;
				}
				// The cast truncates: a start of 1.5 plus a duration of 2.9 gives 4.
				imgDuration = (long) (image.startTimeS +image.durationS);
			}
		
			// Checked only when every image passed the size test, so a size error is never
			// replaced by this one.
			if(itemValid && imgDuration >module.template.getDuration())
			{
				module.prepareListener.onPrepared(false, "Layer duration cannot be longer than template duration, error (图层时长不能大于模板时长)");
				return;
			}
			module.prepareListener.onPrepared(itemValid, error);
			return;
		}
		else
		{
			itemValid = false;
			error = "parse json path error.(解析json文件错误)";
		}
		if(module.prepareListener!=null)
		{
			module.prepareListener.onPrepared(itemValid, error);
		}
	}	
}
