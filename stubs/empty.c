/* Stand-in for the vendor's native libraries: built empty into target/native/lib<name>.so. */
