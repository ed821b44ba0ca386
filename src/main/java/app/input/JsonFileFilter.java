package app.input;

import java.io.File;
import java.io.FileFilter;

/** Selects regular files with a {@code .json} extension. */
public final class JsonFileFilter implements FileFilter {
  @Override
  public final boolean accept(File file) {
    // The extension match is case-sensitive, so "a.JSON" is rejected.
    return file.isFile() && file.getName().endsWith(".json");
  }
}
