/*
 * Runnable that deletes the file at the option's videoPixelNULLPath, read when run executes.
 */
package com.lansosdk.box;

/**
 * 删除 option 中 videoPixelNULLPath 指向的文件.
 */  
final class DeleteFileTask implements Runnable {

    private LSOVideoOption option;

    DeleteFileTask(LSOVideoOption opt){
    	this.option=opt;
    }
    

    @Override
    public void run() {
    	FileUtils2.deleteFile(this.option.videoPixelNULLPath);
    }
 
}
