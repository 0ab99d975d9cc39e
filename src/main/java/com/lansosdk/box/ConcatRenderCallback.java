/*
 * Completion listener that passes the finish event to the render's handleCompletion.
 */
package com.lansosdk.box;

final class ConcatRenderCallback implements CompletionListener{
	private LSOConcatCompositionRender render=null;
	
	ConcatRenderCallback(LSOConcatCompositionRender render)
	{
		this.render =render;
	}
	@Override
	public void onFinished() {
		render.handleCompletion();
	}
}
