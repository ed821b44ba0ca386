/*
 * Bundles an index, a title and a path with one EmulatorCore; all four fields are final and set
 * only by the constructor.
 */
package app.catalog;

public final class CoreEntry {
	public final int index;
	public final String title;
	public final String path;
	public final EmulatorCore core;

	public CoreEntry(int index, String title, String path, EmulatorCore core) {
		this.index = index;
		this.title = title;
		this.path = path;
		this.core = core;
	}
}
