package fr.elnobex.edl.data.model.bookmark

// $FF: synthetic class
public class BookmarkExternalSyntheticBackport0 {
}
