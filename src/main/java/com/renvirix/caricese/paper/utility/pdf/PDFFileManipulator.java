/*
 * Splits each input PDF into chunks of splitPageNum pages saved as temporary files, then merges
 * the chunks into numbered output PDFs, starting a new output once the summed byte length of its
 * chunks reaches maxDocSize. margeSplit drives the outer loop and pulls one chunk at a time from
 * getNextPage, which refills the filesToMerge queue by loading and splitting the next file from
 * inputFiles. setInput must run before margeSplit, because inputFiles starts null and a run
 * consumes it, so a second run finds it empty unless setInput is called again.
 */
package com.renvirix.caricese.paper.utility.pdf;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.util.PDFMergerUtility;
import org.apache.pdfbox.util.Splitter;

public class PDFFileManipulator implements PDFManipulator {
    static final int VERSION = 1;

    LinkedList<File>  inputFiles = null;
    long inputSize = 0;
    long outputSize = 0;
    int splitPageNum = 1;
    int maxDocSize = Integer.MAX_VALUE;
    String outputPathFmt = "output.%1$d.pdf";
    String tempPathFmt = "tmp.%1$d.pdf";
    LinkedList<File> filesToMerge = new LinkedList<File>();
    List<File> tmpFiles = new ArrayList<File>();
    int pageNumber = 0;
    long startTime = 0;
    long endTime = 0;

    @Override
    public void setInput(File[] files){
        setInput(Arrays.asList(files));
    }
    public void setSplitPageNum(int num) {
        splitPageNum = num;
    }
    @Override
    public void setInput(List<File> files){
        inputFiles = new LinkedList<File>();
        for (File f:files) {
            inputFiles.add(f);
        }
    }
    @Override
    public void setOutputPath(String outputPathFmt) {
        this.outputPathFmt = outputPathFmt;
    }
    @Override
    public void setTempPath(String tempPathFmt) {
        this.tempPathFmt = tempPathFmt;
    }
    @Override
    public void setMaxDocSize(int size) {
        this.maxDocSize = size;
    }

    /**
     * Returns the next chunk file, or null once both the chunk queue and the input queue are
     * empty; a new input is loaded only when the chunk queue has run dry.
     */
    File getNextPage() throws Exception {
        if (filesToMerge.size() == 0) {
            if (inputFiles.size() == 0)
                return null;
            File fileToSplit = inputFiles.pop();
            PDDocument docToSplit = PDDocument.load(fileToSplit);
            inputSize += fileToSplit.length();
            // A file that already has exactly splitPageNum pages is queued as is, not copied, so
            // it is not in tmpFiles and is never deleted.
            if (docToSplit.getNumberOfPages() != splitPageNum) {
                Splitter splitter = new Splitter();
                splitter.setSplitAtPage(splitPageNum);
                List<PDDocument> tmpDocs = splitter.split(docToSplit);
                for (PDDocument tmpDoc:tmpDocs) {
                    // The format gets the running chunk counter and the source's absolute path, so
                    // the default format with counter 3 gives tmp.3.pdf.
                    String fpath = String.format(tempPathFmt, new Integer(pageNumber++), fileToSplit.getAbsolutePath());
                    File f = new File(fpath);
                    tmpDoc.save(f.getAbsolutePath());
                    tmpDoc.close();
                    filesToMerge.add(f);
                    tmpFiles.add(f);
                }
                docToSplit.close();
            }
            else {
                docToSplit.close();
                filesToMerge.add(fileToSplit);
            }
        }
        return filesToMerge.pop();
    }

    void initExec() {
        inputSize = 0;
        outputSize = 0;
        filesToMerge = new LinkedList<File>();
        tmpFiles = new ArrayList<File>();
        pageNumber = 0;
        startTime = 0;
        endTime = 0;
    }
    @Override
    public List<File> margeSplit() throws Exception {
        initExec();
        startTime = System.currentTimeMillis();
        List<File> outputFiles = new ArrayList<File>();
        if (maxDocSize < 0)
            maxDocSize = Integer.MAX_VALUE;
        while(true) {
            PDFMergerUtility merger = new PDFMergerUtility();
            long size = 0;
            // The limit is checked before each chunk is added, so an output can pass it by one
            // chunk: with a 3 MB limit and 1.2 MB chunks, size goes 1.2, 2.4, 3.6 and the third
            // chunk still joins.
            while(size < maxDocSize) {
                File f = getNextPage();
                if (f == null)
                    break;
                size += f.length();
                merger.addSource(f);
            }
            // Zero bytes gathered means no chunk was left, which ends the run.
            if (size == 0)
                break;
            String outfpath = String.format(outputPathFmt, new Integer(outputFiles.size()));
            File outf = new File(outfpath);
            merger.setDestinationFileName(outf.getAbsolutePath());
            merger.mergeDocuments();
            outputFiles.add(outf);
            outputSize += outf.length();
        }
        // The first temporary file that cannot be deleted aborts the run with an exception,
        // leaving endTime unset.
        for (File tmpFile:tmpFiles) {
            if (!tmpFile.delete()) {
                throw new RuntimeException("Unable to delete "+tmpFile.getAbsolutePath());
            }
        }
        tmpFiles.clear();
        endTime = System.currentTimeMillis();
        return outputFiles;
    }

    @Override
    public long getInputSize() {return inputSize;}
    @Override
    public long getOutputSize() {return outputSize;}
    @Override
    public long getElapsedTime() {return endTime - startTime;}
}
