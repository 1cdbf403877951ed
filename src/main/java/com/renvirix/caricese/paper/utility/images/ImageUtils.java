/*
 * Declares an empty class with no fields or methods.
 */
package com.renvirix.caricese.paper.utility.images;

public class ImageUtils {
}
