<?xml version="1.0" encoding="UTF-8"?>
<!-- An Atom feed as a help topic page; the feed's DOM is built without namespaces -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
	<xsl:output method="html" encoding="UTF-8"/>
	<xsl:template match="/">
		<html>
			<head><title><xsl:value-of select="feed/title"/></title></head>
			<body>
				<h1><xsl:value-of select="feed/title"/></h1>
				<xsl:for-each select="feed/entry">
					<h2><a href="{link/@href}"><xsl:value-of select="title"/></a></h2>
					<p><xsl:value-of select="updated | published"/></p>
					<p><xsl:value-of select="summary | content"/></p>
				</xsl:for-each>
			</body>
		</html>
	</xsl:template>
</xsl:stylesheet>
