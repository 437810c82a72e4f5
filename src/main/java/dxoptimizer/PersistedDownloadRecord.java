package dxoptimizer;

/** A download as DownloadDao keeps it on the device. */
public class PersistedDownloadRecord extends DownloadRecord {
}
