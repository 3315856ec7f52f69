package app.version
