function coefs = getigrfcoefs(filename)
% Reads a coefficient file in IAGA's SHC format into a row per epoch: the year, then that
% model's coefficients in the file's order.
l = strtrim(strsplit(fileread(filename), "\n"));
l = l(~cellfun(@isempty, l) & ~strncmp(l, '#', 1));
epochs = sscanf(l{2}, '%f');
v = reshape(sscanf(strjoin(l(3:end), ' '), '%f'), numel(epochs) + 2, []);
coefs = [epochs, v(3:end, :)];
