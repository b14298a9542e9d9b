package com.landetro.multithreaddownloader.inface;

/**
 * Told how many bytes of the file are down so far.
 */
public interface IDownProgressing {
    /**
     * The total across all threads, cast to int.
     */
    void setDownLoaderNum(int fileloadednum);
}
