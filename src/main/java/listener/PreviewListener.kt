package listener

/** Listens to the album preview screen (LocalPhotoPreviewActivity.previewCallback). */
interface PreviewListener
