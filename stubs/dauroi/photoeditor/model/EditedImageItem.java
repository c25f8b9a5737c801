/* Stand-in for the dauroi.photoeditor library (outside code that no registry serves; a whole photo editor would outgrow its callers). */
package dauroi.photoeditor.model;

/** The type that MyCollageActivity's loading task names for its progress. */
public class EditedImageItem {
}
