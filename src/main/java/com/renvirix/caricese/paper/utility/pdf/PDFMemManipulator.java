/*
 * Does the same packing as the file-based manipulator, but splits every input into single pages
 * held in memory instead of temporary files. getNextPage pops one page from filesToMerge, saves it
 * to a byte array, closes it and returns a stream over the bytes, recording the byte count in
 * tmpsize. margeSplit adds that count to the running size and the stream to the merger. When the
 * page queue is empty, the next input is loaded into docToSplit and split. As in the other
 * version, setInput must come first, and a run consumes the input queue.
 */
package com.renvirix.caricese.paper.utility.pdf;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.util.PDFMergerUtility;
import org.apache.pdfbox.util.Splitter;

public class PDFMemManipulator implements PDFManipulator {
    static final int VERSION = 1;

    LinkedList<File> inputFiles = null;
    long inputSize = 0;
    long outputSize = 0;
    int maxDocSize = Integer.MAX_VALUE;
    String outputPathFmt = "output.%1$d.pdf";
    String tempPathFmt = "tmp.%1$d.pdf";
    PDDocument docToSplit = null;
    long docToSplitSize = 0;
    LinkedList<PDDocument> filesToMerge = new LinkedList<PDDocument>();
    long startTime = 0;
    long endTime = 0;

    @Override
    public void setInput(File[] files){
        setInput(Arrays.asList(files));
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
    Splitter splitter = new Splitter();
    /**
     * Byte length of the page last returned by getNextPage; getNextPageSize is only meaningful
     * right after that call.
     */
    int tmpsize;
    int getNextPageSize() {
        return tmpsize;
    }
    InputStream getNextPage() throws Exception {
        if (filesToMerge.size() == 0) {
            if (docToSplit!=null)
                docToSplit.close();
            if (inputFiles.size() == 0)
                return null;
            File fileToSplit = inputFiles.pop();
            if (docToSplit!=null)
                docToSplit.close();
            docToSplit = PDDocument.load(fileToSplit);
            docToSplitSize = fileToSplit.length();
            inputSize += fileToSplit.length();
            // A one-page document is queued itself rather than split.
            if (docToSplit.getNumberOfPages() == 1) {
                filesToMerge.add(docToSplit);
            }
            else {
                // Each part produced here is a single page.
                splitter.setSplitAtPage(1);
                filesToMerge.addAll(splitter.split(docToSplit));
            }
        }

        PDDocument docpage = filesToMerge.pop();
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        docpage.save(baos);
        docpage.close();
        baos.flush();
        byte[] data = baos.toByteArray();
        // A page that saves to 800 KB adds 819200 to the running size in margeSplit.
        tmpsize = data.length;
        return new BufferedInputStream(new ByteArrayInputStream(data));
    }

    void initExec() {
        inputSize = 0;
        outputSize = 0;
        docToSplit = null;
        filesToMerge = new LinkedList<PDDocument>();
        startTime = 0;
        endTime = 0;
    }
    @Override
    public List<File> margeSplit() throws Exception {
        initExec();
        startTime = System.currentTimeMillis();
        List<File> outputFiles = new ArrayList<File>();
        while(true) {
            PDFMergerUtility merger = new PDFMergerUtility();
            long size = 0;
            // No negative-limit check is made here, so a limit of zero or below makes this test
            // false at once and the run writes no output.
            while(size < maxDocSize) {
                InputStream f = getNextPage();
                if (f == null)
                    break;
                size += getNextPageSize();
                merger.addSource(f);
            }
            if (size == 0)
                break;
            // Outputs are numbered from zero by how many were already written.
            String outfpath = String.format(outputPathFmt, new Integer(outputFiles.size()));
            File outf = new File(outfpath);
            merger.setDestinationFileName(outf.getAbsolutePath());
            merger.mergeDocuments();
            outputFiles.add(outf);
            outputSize += outf.length();
        }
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
