/*
 * Contract for a tool that packs the pages of a list of PDF files into size-capped output files
 * and reports byte totals and elapsed time.
 */
package com.renvirix.caricese.paper.utility.pdf;

import java.io.File;
import java.util.List;

public interface PDFManipulator {
    void setInput(List<File> files);

    void setInput(File[] files);

    void setOutputPath(String outputPathFmt);

    void setTempPath(String tempPathFmt);

    void setMaxDocSize(int size);

    List<File> margeSplit() throws Exception;

    long getInputSize();

    long getOutputSize();

    long getElapsedTime();
}
