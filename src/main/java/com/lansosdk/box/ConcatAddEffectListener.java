/*
 * Hands the effect-added completion event to the concat render's onEffectAdded.
 */
package com.lansosdk.box;

final class ConcatAddEffectListener implements OnLanSongSDKAddEffectCompletedListener{

	private LSOConcatCompositionRender render=null;
	ConcatAddEffectListener(LSOConcatCompositionRender render)
	{
		this.render =render;
	}
	@Override
	public void onAddEffectCompleted() {
		render.onEffectAdded();
	}	
}
