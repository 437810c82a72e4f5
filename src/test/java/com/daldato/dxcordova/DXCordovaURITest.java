/*
 * Tests how share: URIs are parsed into a send intent, both straight from the string and through
 * the map from getShareMap, and how the number before the query is read as the share code.
 */
package com.daldato.dxcordova;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DXCordovaURITest {

    @Test
    public void aTextShareNeedsNoStream() throws Exception {
        String uri = "share:?type=text/plain&text=hello";
        Intent intent = DXCordovaURI.getShareIntent(uri);
        assertEquals("hello", intent.getStringExtra(Intent.EXTRA_TEXT));
        // A plain-text share sets EXTRA_TEXT and leaves EXTRA_STREAM unset.
        assertNull(intent.getParcelableExtra(Intent.EXTRA_STREAM));
        // Building the intent from the parsed map gives the same text as building it from the
        // string.
        assertEquals("hello", DXCordovaURI.getShareIntent(DXCordovaURI.getShareMap(uri))
                .getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void valuesKeepTheirQuestionMarksAndEqualsSigns() throws Exception {
        // Only the first question mark starts the query. Each value runs to the next & and keeps
        // its own ? and = characters, so the stream URL keeps its id=1 query.
        String uri = "share:5?text=Is it on?&stream=http://a.example/f?id=1";
        Intent intent = DXCordovaURI.getShareIntent(uri);
        assertEquals("Is it on?", intent.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(Uri.parse("http://a.example/f?id=1"), intent.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals(5, DXCordovaURI.getShareCode(uri));
    }
}
