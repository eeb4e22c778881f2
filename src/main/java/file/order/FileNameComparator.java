/*
 * Sorts files by name in reverse lexicographic order by comparing the second argument's name to
 * the first's.
 */
package file.order;

import java.io.File;
import java.util.Comparator;

public final class FileNameComparator implements Comparator<File> {
    @Override
    public final int compare(File file, File file2) {
        return file2.getName().compareTo(file.getName());
    }
}
